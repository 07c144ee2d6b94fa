/*
 * Starts the server: parses the -port, -loglevel and -rcfile options, reads the rc file for
 * settings and room definitions, opens the listening socket and the log, then runs itself as a
 * thread. That thread accepts clients and hands each socket to a new ServerThread together with
 * the start room. A port or log level given on the command line wins over the rc file, because the
 * portread and levelread flags make loadInit skip those entries. Rooms maps each room name to its
 * RoomManager, through which enterRoom and leaveRoom route users.
 */
package matrix.server;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
* DeepMatrix server main class
*/
public class MatrixD extends Thread {
// socket port of the server
private static final int PORT=6666;
// standart loging level
private int logLevel = 0;
// Connection queue for accept()
private int conQueue = 30;
// set when given on the command line
private boolean levelread = false, portread = false;
// start room to enter
private String startRoom = null;

// user server conf file    
private String rcfile = "matrixrc";
    
// I/O for server
protected int port = PORT;
protected ServerSocket Listener;    
// all client threads
protected Hashtable Threads;		 
/**
 * Filled only by loadInit, keyed by the room name from the rc file.
 */
protected Hashtable Rooms;
protected Hashtable Objects;
private Log log;
private String logfile = "matrix.log";
/**
 * Null means listening on all local addresses; set by the serverip entry of the rc file.
 */
private String serverip = null;

    // next available thread/object  IDs
private int newID = 1, newSOID = 1;    

    public static void main(String arg[]) {
		new MatrixD(arg);
    }

    public MatrixD(String arg[]) {
    super("Matrix");
    
	System.out.println("DeepMatrix Server V1.2 starting up ...");
	
	int i = 0;
 	// Parsing stops at the first argument not starting with "-", so any later arguments are
 	// ignored.
 	while (i < arg.length && arg[i].startsWith("-")) {
		String opt = arg[i++];
		if (opt.equals("-port")) {
			if (i < arg.length)							// Ports can be specified as
				try {
					port = Integer.parseInt(arg[i++]);
					portread = true;
				} catch (NumberFormatException e) {
					// portread stays false here, so a port entry in the rc file can still set the
					// port.
					System.err.println("error converting port number "+e);							// arguments
					port = PORT;
				}
			else	
				usage();									// Show usage for invalid args
		} else if (opt.equals("-loglevel")) {
			if (i < arg.length) {
				try {
					logLevel = Integer.parseInt(arg[i++]);
					// usage exits the process, so an out-of-range level never takes effect.
					if (logLevel < 0 || logLevel > 3)
						usage();

					levelread = true;
				} catch (NumberFormatException e) {
					System.err.println("error converting loglevel "+e);
					// levelread stays false, so the rc file loglevel can still apply.
					logLevel = 0;
				}
			} else
				usage();
	    } else if (opt.equals("-rcfile")) {
			if (i < arg.length) {
			   rcfile = arg[i++];
			} else
				usage();
		} 
	}

    Rooms = new Hashtable();
    Threads = new Hashtable();    
    Objects = new Hashtable();
    
    // Read after the options so the portread and levelread flags are already set.
    loadInit(rcfile);
    
    // Se default port
    if (port == 0) port = PORT;               
   
    try {
		if (serverip == null)
	        Listener = new ServerSocket(port, conQueue);
		else
			Listener = new ServerSocket(port, conQueue, InetAddress.getByName(serverip));
    } catch (IOException e) {
        // fail exits the process, so Listener is set whenever the code below runs.
        fail(e,"Could not open socket");
    }

    // Created only after the rc file is read so its logfile entry applies; log() must not be
    // called before this line.
    log = new Log(logfile);
    log("MatrixD listening on " + Listener.getInetAddress() + ":" + port,1);

    start();
}


  /**
   * Returns false when any registered thread's getName() equals name.
   */
  public boolean Check(String name,String p) {
    for (Enumeration e = Threads.elements();e.hasMoreElements();) {   // wenn User schon existiert
	  if(((ServerThread)e.nextElement()).getName().equals(name)) return false;
    }

	return true;
    }
 
  public synchronized int addThread(ServerThread st) {
    // IDs grow from newID and any ID still in the table is skipped, so each ServerThread gets a
    // distinct key.
    Integer id = new Integer(newID++);

    while (Threads.containsKey(id)) {    	
		id = new Integer(newID++);
	  }
 
     Threads.put(id,st);
     return id;
    }

 public Room enterRoom(ServerThread user, String roomName) throws Exception {
    RoomManager r;
    Room room;
    
    // Everything from the last '#' on is dropped, e.g. "lobby#2" looks up "lobby".
    if (roomName.lastIndexOf('#') != -1)
    	roomName = roomName.substring(0, roomName.lastIndexOf('#'));
    
    if ((r = (RoomManager) Rooms.get(roomName)) == null)
        throw new Exception("No room of name "+roomName+" known !");
    
    // A null from addUser means a size-limited room is full and no further instance may be
    // created.
    if ((room = r.addUser(user)) == null) 
        throw new Exception("Maximum number of users for room "+roomName+" reached !");

	return room;
    }

public static void fail(Throwable e, String s) {
	System.err.println("MatrixD " + s + ":" + e);		// One place to handle
    System.exit(1);									// all fatal errors
}

 public void leaveRoom(ServerThread user,Room room) throws Exception {
    RoomManager r;
    
    // The room's name is the same key its RoomManager was stored under.
    if ((r = (RoomManager) Rooms.get(room.getName())) == null)
      throw new Exception("No room of name "+room.getName()+" known !");
    
    r.removeUser(user,room);
    }


    public void loadInit(String fname)
    {
    BufferedReader p = null;
    String line;
	String cmd, key;
	StringTokenizer st;
    int roomSize, lno=1;
    
       try { 
	  p = new BufferedReader(new FileReader(fname));
	  line = p.readLine();
    
	  while(line  != null) {
			if (line.length() > 0) {
				st = new StringTokenizer(line, " ");
				key = st.nextToken();
				// A first token starting with '#' marks a comment line.
				if (key.charAt(0) != '#') {
					cmd = key.toLowerCase();
					// loglevel and port entries are ignored when the same option was given on the
					// command line.
					if (cmd.equals("loglevel") && !levelread)
						logLevel = Integer.parseInt(st.nextToken());
					else if (cmd.equals("port") && !portread)
						port = Integer.parseInt(st.nextToken());
					else if (cmd.equals("logfile"))
						logfile = st.nextToken();
					else if (cmd.equals("serverip"))
						serverip = st.nextToken();
					else if (cmd.equals("waitingconnections"))
						conQueue = Integer.parseInt(st.nextToken());
					else {
						// Any other key defines a room: "name file [size [multiple]]"; e.g. "lobby
						// lobby.wrl 10 true" gives at most 10 users per instance, with new
						// instances allowed.
						try {
							// key is the room name
							cmd = st.nextToken();		// Room File 
      			    
							roomSize = 0;
							if (st.hasMoreTokens()) {
								try {
    								roomSize = Integer.parseInt(st.nextToken());
								} catch (NumberFormatException e) {
    								System.err.println("Error parsing " + fname + " : " + line + "\n\t" + e);
    								// An unreadable size becomes 0, which RoomManager treats as no
    								// user limit.
    								roomSize = 0;
								}
							}
							boolean multiple = false;
							// The multiple flag is read only for a limited room; with size 0 every
							// user shares the first instance.
							if (roomSize > 0 && st.hasMoreTokens())
								multiple = Boolean.valueOf(st.nextToken()).booleanValue();

							// For duplicate names the first definition is kept.
							if (Rooms.containsKey(key)) {
								System.err.println(key + " is allready defined!");
							} else {
								Rooms.put(key, new RoomManager(this, key, cmd, roomSize, multiple));
								// The first room defined becomes the room new clients enter.
								if (startRoom == null)
									startRoom = key;
							}
						} catch (NoSuchElementException e) {
							System.err.println("Error parsing " + fname + " : " + line + "\n\t" + e);
						}
					}
				}
			}
			line = p.readLine();
			lno++;
		}
		
      } catch (Exception e) {
          // A missing file or a bad number for a setting stops the server, reporting lno, the
          // number of the line being read.
          fail(e,"Error reading " + fname  + " in line " + lno);
     } finally {
			try {
				if (p != null)
					p.close();
			} catch (Throwable e) {}
	 }
    }
    
	public void log(String s, int l) {
	
		// A message is shown when its level is at most logLevel; e.g. with logLevel 1, level 0 and
		// 1 messages appear and level 3 messages do not.
		if (l <= logLevel)          // Show logging info if enabled
			log.println(s);
	}

    public void run() {
		Socket client;
    
		while (true) {
			try {
				client = Listener.accept();
				new ServerThread(this, startRoom, client);  // Create new thread for client connection
			} catch (IOException e) {
				// Accept errors are logged and the loop keeps listening.
				log("Error while listening :" + e, 1);
			}
		}
	}
    
    public static void usage() {
		System.err.println("Usage : java matrix.server.MatrixD [-port portnumber] [-loglevel level] [-rcfile name]");
		System.err.println("        level between 0 and 3");
		// Exits with status 1 after printing usage, so callers never continue.
		System.exit(1);
    }
   
    }
