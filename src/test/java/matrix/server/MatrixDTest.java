/*
 * Starts one MatrixD server for the whole class on a free port, with a temporary rc file that
 * defines its rooms. Tests then talk to it through Connection clients. The hello, login and enter
 * helpers run the login exchange in order: greeting, login request, name, client id, then the
 * start room. The tests check chat, shared objects, real-time relay, room changes and user limits.
 * A child JVM checks that bad startup options end the process. The two socket tests use different
 * rooms, so their clients do not see each other.
 */
package matrix.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import matrix.Connection;
import matrix.ControlMessage;
import matrix.Message;
import matrix.RealTimeMessage;
import matrix.vrml.SFVec3f;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the server as main() does and talks to it as its clients do. The server thread is left
 * blocked in accept(); it ends with the test JVM.
 */
public class MatrixDTest {
	/**
	 * Set once by startServer and read by every connect call.
	 */
	static int port;

	@BeforeClass
	public static void startServer() throws Exception {
		// Opening and closing a port-0 socket yields a free port number to pass to -port.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		File dir = new File(System.getProperty("java.io.tmpdir"));
		// The rc file goes in the system temp directory and is removed when the test JVM exits.
		File rc = File.createTempFile("matrixrc", "", dir);
		rc.deleteOnExit();
		FileWriter w = new FileWriter(rc);
		// the comment comes first and lobby is defined twice: lobby.wrl and start room
		// lobby show both handled; barn's bad maxUsers leaves it without a limit
		w.write("# test rooms\nserverip 127.0.0.1\nloglevel 3\nlogfile " + rc + ".log\n"
				+ "lobby lobby.wrl\nporch porch.wrl\nattic attic.wrl 1\nhall hall.wrl 1 true\n"
				+ "lobby twice.wrl\nbarn barn.wrl many true\n");
		// The file must be closed, and so flushed, before MatrixD reads it.
		w.close();
		// The server's log file is named after the rc path plus .log, so it can be marked for
		// deletion too.
		new File(rc + ".log").deleteOnExit();
		// The same arguments that main() would get, so the server reads this rc file and listens
		// on the chosen port.
		new MatrixD(new String[] {"-port", String.valueOf(port), "-rcfile", rc.getPath()});
	}

	/** Opens a connection whose reads give up after five seconds. */
	static Connection connect() throws Exception {
		Socket s = new Socket("127.0.0.1", port);
		s.setSoTimeout(5000);
		return new Connection(s);
	}

	/** Reads until a control message with this command arrives. */
	static ControlMessage expect(Connection c, int command) throws Exception {
		// Messages of other kinds and commands are dropped, so a test only names the reply it
		// cares about.
		while (true) {
			Message m = c.getMessage();
			if (m instanceof ControlMessage && ((ControlMessage) m).command == command)
				return (ControlMessage) m;
		}
	}

	static void assertMessage(ControlMessage m, String name, String arg) {
		assertEquals(name, m.name);
		assertEquals(arg, m.arg);
	}

	/** Logs in up to the client id; the next message chooses the start room. */
	static Connection hello(String name) throws Exception {
		Connection c = connect();
		// The server first greets from the name MatrixD and then asks for a login. Only after that
		// does it take the client's name.
		assertEquals("MatrixD", expect(c, ControlMessage.MSG).name);
		expect(c, ControlMessage.LOGIN);
		c.sendMessage(new ControlMessage(ControlMessage.LOGIN, name, ""));
		ControlMessage id = expect(c, ControlMessage.MSG);
		assertEquals("MatrixD", id.name);
		// The id comes back as decimal text in arg, and it must be a positive number.
		assertTrue(Integer.parseInt(id.arg) > 0);
		return c;
	}

	static Connection login(String name) throws Exception {
		Connection c = hello(name);
		// Command 0 with an empty room name gets the default start room. The ROOM reply shows this
		// is lobby with the file from the first lobby line.
		c.sendMessage(new ControlMessage(0, "", ""));
		assertMessage(expect(c, ControlMessage.ROOM), "lobby", "lobby.wrl");
		return c;
	}

	static Connection enter(String name, String room) throws Exception {
		Connection c = hello(name);
		c.sendMessage(new ControlMessage(ControlMessage.ROOM, room, ""));
		// Every room that these tests enter by name has the file name plus .wrl.
		assertMessage(expect(c, ControlMessage.ROOM), room, room + ".wrl");
		return c;
	}

	static RealTimeMessage expectRealTime(Connection c) throws Exception {
		// This does not skip anything: the very next message must be real-time.
		Message m = c.getMessage();
		assertEquals(RealTimeMessage.TYPE, m.getType());
		return (RealTimeMessage) m;
	}

	@Test
	public void twoClientsShareARoom() throws Exception {
		Connection alice = login("alice");
		// WHOIS lists the room's users in arg, separated by spaces, and its name is empty.
		assertMessage(expect(alice, ControlMessage.WHOIS), "", "alice");
		Connection bob = login("bob");
		assertMessage(expect(bob, ControlMessage.WHOIS), "", "alice bob");
		// The new user's name goes in name. The text starts with a space, and a fresh WHOIS
		// follows it.
		assertMessage(expect(alice, ControlMessage.MSG), "bob", " logged in");
		assertMessage(expect(alice, ControlMessage.WHOIS), "", "alice bob");

		// The name ALL sends to everyone in the room, and bob receives it with alice as the
		// sender.
		alice.sendMessage(new ControlMessage(ControlMessage.MSG, "ALL", "hello"));
		assertMessage(expect(bob, ControlMessage.MSG), "alice", "hello");
		// A user's name as the target reaches just that user, and the sender's name again goes in
		// name.
		bob.sendMessage(new ControlMessage(ControlMessage.MSG, "alice", "psst"));
		assertMessage(expect(alice, ControlMessage.MSG), "bob", "psst");

		alice.sendMessage(new ControlMessage(ControlMessage.OBJADD, "box", "box.wrl"));
		// Other users receive the object's name and file just as they were sent.
		assertMessage(expect(bob, ControlMessage.OBJADD), "box", "box.wrl");
		bob.sendMessage(new ControlMessage(ControlMessage.OBJADD, "box", "other.wrl"));
		assertMessage(expect(bob, ControlMessage.ERROR), "MatrixD",
				"Object box exists allready in room lobby !");
		// only its owner deletes an object
		bob.sendMessage(new ControlMessage(ControlMessage.OBJDEL, "box", ""));
		// The same refusal as before shows that bob's OBJDEL left alice's box in place.
		bob.sendMessage(new ControlMessage(ControlMessage.OBJADD, "box", "other.wrl"));
		assertMessage(expect(bob, ControlMessage.ERROR), "MatrixD",
				"Object box exists allready in room lobby !");

		// echo false skips the sender, so alice's first real-time message is the echoed one
		alice.sendMessage(new RealTimeMessage("a", new SFVec3f(1, 2, 3), false));
		alice.sendMessage(new RealTimeMessage("b", new SFVec3f(4, 5, 6), true));
		// Bob receives both messages in send order, with the vector values exactly as sent.
		RealTimeMessage r = expectRealTime(bob);
		assertEquals("a", r.tag);
		assertArrayEquals(new float[] {1, 2, 3}, ((SFVec3f) r.data).getValue(), 0);
		assertEquals("b", expectRealTime(bob).tag);
		// Alice's first real-time message is b, which also shows a was not echoed back to her.
		r = expectRealTime(alice);
		assertEquals("b", r.tag);
		assertArrayEquals(new float[] {4, 5, 6}, ((SFVec3f) r.data).getValue(), 0);

		bob.sendMessage(new ControlMessage(ControlMessage.ROOM, "cellar", ""));
		assertMessage(expect(bob, ControlMessage.ERROR), "MatrixD", "No room of name cellar known !");
		// After the error, a ROOM reply names the room bob is still in.
		assertMessage(expect(bob, ControlMessage.ROOM), "lobby", "lobby.wrl");
		// a room change deletes the client's objects from the old room and frees their names
		bob.sendMessage(new ControlMessage(ControlMessage.OBJADD, "lamp", "lamp.wrl"));
		assertMessage(expect(alice, ControlMessage.OBJADD), "lamp", "lamp.wrl");
		bob.sendMessage(new ControlMessage(ControlMessage.ROOM, "porch", ""));
		// Entering porch gives bob a ROOM reply and a WHOIS of only himself, while alice is told
		// of the lamp's deletion.
		assertMessage(expect(bob, ControlMessage.ROOM), "porch", "porch.wrl");
		assertMessage(expect(bob, ControlMessage.WHOIS), "", "bob");
		assertMessage(expect(alice, ControlMessage.OBJDEL), "lamp", "");
		bob.sendMessage(new ControlMessage(ControlMessage.OBJADD, "lamp", "lamp.wrl"));
		bob.sendMessage(new ControlMessage(ControlMessage.WHOIS, "", ""));
		// Reading with getMessage rather than expect makes the WHOIS answer the very next message,
		// so adding lamp sent nothing back to bob. A WHOIS that is asked for ends with a trailing
		// space, unlike the lists the server pushes.
		assertMessage((ControlMessage) bob.getMessage(), "", "bob ");
		bob.sendMessage(new ControlMessage(ControlMessage.ROOM, "lobby#2", ""));
		// Asking for lobby#2 gives back that name with lobby.wrl. The box and the WHOIS that
		// follow show alice is in the room bob joined.
		assertMessage(expect(bob, ControlMessage.ROOM), "lobby#2", "lobby.wrl");
		assertMessage(expect(bob, ControlMessage.OBJADD), "box", "box.wrl");
		assertMessage(expect(bob, ControlMessage.WHOIS), "", "alice bob");

		alice.sendMessage(new ControlMessage(ControlMessage.LOGOUT, "", ""));
		// The logout is confirmed to alice with her own name.
		assertMessage(expect(alice, ControlMessage.LOGOUT), "alice", "");
		// Bob sees alice's box deleted, then logged out, which unlike logged in has no leading
		// space, then the shortened user list.
		assertMessage(expect(bob, ControlMessage.OBJDEL), "box", "");
		assertMessage(expect(bob, ControlMessage.MSG), "alice", "logged out");
		assertMessage(expect(bob, ControlMessage.WHOIS), "", "bob");
		alice.close();
		bob.close();
	}

	@Test
	public void roomsKeepTheirUserLimits() throws Exception {
		Connection carol = enter("carol", "attic");
		Connection dave = hello("dave");
		dave.sendMessage(new ControlMessage(ControlMessage.ROOM, "attic", ""));
		// Attic was given 1 in the rc file, so with carol inside, dave is refused.
		assertMessage(expect(dave, ControlMessage.ERROR), "MatrixD",
				"Maximum number of users for room attic reached !");
		// After the refusal the server ends dave's session with a LOGOUT.
		expect(dave, ControlMessage.LOGOUT);

		Connection erin = enter("erin", "hall");
		// Hall also has the value 1, yet frank gets in. Each of the two sees only himself in
		// WHOIS.
		assertMessage(expect(erin, ControlMessage.WHOIS), "", "erin");
		Connection frank = enter("frank", "hall");
		assertMessage(expect(frank, ControlMessage.WHOIS), "", "frank");

		Connection gina = enter("gina", "barn");
		assertMessage(expect(gina, ControlMessage.WHOIS), "", "gina");
		Connection hank = enter("hank", "barn");
		// Both barn users share one list, so its word limit caps nothing.
		assertMessage(expect(hank, ControlMessage.WHOIS), "", "gina hank");
		Connection[] all = {carol, dave, erin, frank, gina, hank};
		for (int i = 0; i < all.length; i++)
			all[i].close();
	}

	/** Runs MatrixD in a child JVM, which must end with status 1; gives what it printed. */
	static String exitOutput(String... args) throws Exception {
		// The child runs the same java binary and class path as this JVM, so it loads the same
		// classes.
		String[] cmd = {System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "matrix.server.MatrixD"};
		String[] all = new String[cmd.length + args.length];
		System.arraycopy(cmd, 0, all, 0, cmd.length);
		System.arraycopy(args, 0, all, cmd.length, args.length);
		// Merging stderr into stdout lets one read return everything the child printed.
		Process p = new ProcessBuilder(all).redirectErrorStream(true).start();
		boolean ended = p.waitFor(30, TimeUnit.SECONDS);
		// A child still running after 30 seconds is killed, so the test fails instead of blocking.
		if (!ended)
			p.destroyForcibly();
		assertTrue(ended);
		assertEquals(1, p.exitValue());
		// The output is read only after the exit checks and is decoded with the platform charset.
		return new String(p.getInputStream().readAllBytes());
	}

	@Test
	public void badStartsEndTheProcess() throws Exception {
		// The first run names no readable rc file either, yet its output still holds the log level
		// message.
		assertTrue(exitOutput("-loglevel", "7", "-rcfile", "no-such-rc").contains("level between 0 and 3"));
		assertTrue(exitOutput("-rcfile", "no-such-rc").contains("Error reading no-such-rc"));
	}
}
