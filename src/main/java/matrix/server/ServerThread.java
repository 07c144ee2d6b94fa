package matrix.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

import matrix.Connection;
import matrix.ControlMessage;
import matrix.Message;
import matrix.RealTimeMessage;

/** 
 * ServerThread. This Class is executed as a thread which
 * manages a connection to a matrix client.
 * 
 */
public class ServerThread extends Connection implements Runnable {
  /** The daemon owning this thread */
  protected MatrixD daemon;
  /** The room this client is logged in to*/
  protected Room room;
  /** The Thread */
  private Thread runner;
  /** The objects added by this client */
  private Hashtable objects;
  /** The name of the client and the thread */
  protected String name;
  /** The client Id */
  protected int clientID;
  /** Port number */
  protected int port;
  /** The clients IP */
  protected InetAddress inet;
  private String startRoom;

  /**
     Constructor: Initializes this object and starts the thread which
     will send a login-prompt to the other side.
  */

  public ServerThread(MatrixD daemon,String startRoom,Socket s) throws IOException {
    super(s, 10000);
    // Disables Nagle's algorithm so small messages go out without delay.
    s.setTcpNoDelay(true);
    objects=new Hashtable();
    this.daemon=daemon;
    this.startRoom=startRoom;
    // All fields run() needs are assigned before the thread starts, because the login begins on
    // that thread right away.
    runner=new Thread(this);
    runner.start();
  }
  
  public String getName() {
    return name;
  }

  public Room getRoom() {
    return room;
  }

  /**
     This is called by run() to prompt the client to login. The name the
     client sends is checked by the daemon. If the login is verified the
     client enters its start room and true is returned, otherwise false.
  */
  protected boolean login() {
    ControlMessage s=new ControlMessage();
    
    try {
      s.command=ControlMessage.MSG;
      s.name="MatrixD";
      s.arg="Hello please login to DeepMatrix V1.1 beta !";
      sendMessage(s);
      s.name="";
      s.arg="";
      s.command=ControlMessage.LOGIN;
      sendMessage(s);
      s=(ControlMessage)getMessage();
      if (s.command==ControlMessage.LOGIN && daemon.Check(s.name,s.name))  {
	name=s.name;
	runner.setName(name);
	clientID=daemon.addThread(this);
	inet=getInetAddress();
	s.command=ControlMessage.MSG;
	s.name="MatrixD";
	s.arg=String.valueOf(clientID);
	sendMessage(s);
	s=(ControlMessage)getMessage();
	// Replying ROOM picks a different start room; any other reply keeps the constructor's one.
	if (s.command==ControlMessage.ROOM) startRoom=s.name;
	try {
	  room=daemon.enterRoom(this,startRoom);
	  sendMessage(new ControlMessage(ControlMessage.ROOM,room.getName(),room.getWrl()));
	}
	catch (Exception e) {
	  sendMessage(new ControlMessage(ControlMessage.ERROR,"MatrixD",e.getMessage()));
	  sendMessage(new ControlMessage(ControlMessage.LOGOUT,"",""));
	  daemon.log("start room "+startRoom+" not available, login break off",1);
	  return false;
	}
 	room.update(this);
 	s.command=ControlMessage.MSG;
 	s.name=name;
 	s.arg=" logged in";
 	room.postToAllBut(this,s);
 	String[] users=room.Whois();
 	// users[0] is read without a length check, so Whois must return at least one name here.
 	StringBuffer us=new StringBuffer(users[0]);
 	for (int x=1;x<users.length;x++) 
 	  us.append(" "+users[x]);
 	room.postToAll(new ControlMessage(ControlMessage.WHOIS,"",us.toString()));
 	daemon.log("login from "+inet.getHostName()+" with ID "+clientID,1);
 	daemon.log("start in "+room.getName(),2);
 	return true;
      }
      s.command=ControlMessage.ERROR;
      s.arg="Login failed!";
      sendMessage(s);
    }
    catch (Exception e) {
      daemon.log("Login Error "+e,1);
    }
    return false;
  }

  /**
     Thread body. Logs the client in and then processes incoming messages
     until the client logs out or an error occurs.
  */
  public void run() {
    if (login()==false) {
      close();
      daemon.log("Login failed",1);
      daemon.Threads.remove(new Integer(clientID));
      return;
    }
    try {
      // The loop ends once LOGOUT sets runner to null, since the current thread then no longer
      // matches.
      while (Thread.currentThread()==runner) {
        Message m=getMessage();
	switch (m.getType()) {
        case ControlMessage.TYPE:
	  ControlMessage c=(ControlMessage)m;
	  // ERROR messages are logged and echoed back to the sender, never handled as commands.
	  if (c.command==ControlMessage.ERROR) {
            daemon.log(c.toString(),1);
  	    sendMessage(c);
  	    break;
	  }
	  daemon.log(c.toString(),3);
	  switch (c.command) {
	  case ControlMessage.LOGOUT:
	    runner=null;
	    break;
	  case ControlMessage.OBJADD:
            // A name must be new among this client's objects and in the room; it is stored locally
            // only after the room accepts it.
            if (objects.containsKey(c.name)) {
	      c.command=ControlMessage.ERROR;
	      c.arg="Object "+c.name+" exists allready !";
	      c.name="MatrixD";
	      sendMessage(c);
	    }
	    else if (room.addObject(this,c.name,c.arg)==false) {
	      c.command=ControlMessage.ERROR;
	      c.arg="Object "+c.name+" exists allready in room "+room.getName()+" !";
	      c.name="MatrixD";
	      sendMessage(c);
	    }
	    else {
	      objects.put(c.name,c.arg);
	      daemon.log("adds "+c.name+"("+c.arg+")",2);
	    }
	    break;
	  case ControlMessage.OBJDEL:
	    if (objects.containsKey(c.name)) {
	      room.deleteObject(this,c.name);
	      objects.remove(c.name);
              daemon.log("deletes "+c.name,2);
	    }
	    break;
	  case ControlMessage.ROOM:
	    // The old room is left first; objects are dropped from it only after the new room is
	    // entered. On failure the client re-enters the old room, keeps its objects, and the ROOM
	    // reply names the old room.
	    Room old=room;
	    daemon.leaveRoom(this,room);
	    try {
	      room=daemon.enterRoom(this,c.name);
	      for (Enumeration keys=objects.keys();keys.hasMoreElements();)
		old.deleteObject(this,(String)keys.nextElement());
	      objects.clear();
	    }
	    catch (Exception e) {
	      sendMessage(new ControlMessage(ControlMessage.ERROR,"MatrixD",e.getMessage()));
	      daemon.log("Error changing to "+c.name+" : "+e.getMessage(),1);
	      room=daemon.enterRoom(this,old.getName());
	      c.name=old.getName();
	    }
	    sendMessage(new ControlMessage(ControlMessage.ROOM,c.name,room.getWrl()));
 	    room.update(this);
 	    String[] users=room.Whois();
 	    StringBuffer us=new StringBuffer(users[0]);
 	    for (int x=1;x<users.length;x++) 
 	      us.append(" "+users[x]);
 	    room.postToAll(new ControlMessage(ControlMessage.WHOIS,"",us.toString()));
	    daemon.log("changes to room "+room.getName(),2);
	    break;
	  case ControlMessage.UPDATE:
	    if (c.name.equals("world"))
	      room.updateRoutes(this);
	    else room.updateObject(c.name);
	    break;
	  case ControlMessage.MSG:
	    String Dest=c.name;
	    // The destination is replaced by the sender's name so recipients see who wrote; "ALL" goes
	    // to everyone else in the room.
	    c.name=name;
	    if (Dest.equals("ALL")) {
	      room.postToAllBut(this,c);
	    }
	    else {
	      room.postTo(Dest,this,c);
	    }
	    break;
	  case ControlMessage.WHOIS:
	    String[] who=room.Whois();
	    StringBuffer tos=new StringBuffer();
	    for (int x=0;x<who.length;x++) 
	      tos.append(who[x]+" ");
	    c.command=ControlMessage.WHOIS;
	    c.name="";
	    c.arg=tos.toString();
	    sendMessage(c);
	    break;
	  default:
	    daemon.log("unknown control message "+c,1);
	    break;
	  }
          break;
        case RealTimeMessage.TYPE:
	  RealTimeMessage R=(RealTimeMessage)m;
	  if (R.echo) room.postToAll(R);
	  else room.postToAllBut(this,R);
          break;
	default :
	  daemon.log("unknown message type "+m,1);
	  break;
	}
      }
    }
    catch (Exception e) {
      daemon.log("Error "+e,1);
    }
    finally {
      // Runs on LOGOUT and on errors: owned objects are removed and others told before the room is
      // left.
      ControlMessage m=new ControlMessage();
      m.command=ControlMessage.OBJDEL;
      m.arg="";
      if (room!=null) {
	Enumeration keys=objects.keys();
	while (keys.hasMoreElements()) {
	  m.name=(String)keys.nextElement();
	  room.deleteObject(this,m.name);
	  daemon.log("forgot "+m.name+" !",1);
	}
	m.command=ControlMessage.MSG;
	m.name=name;
	m.arg="logged out";
	room.postToAllBut(this,m);
	try {
	  daemon.leaveRoom(this,room);
	}
	catch (Exception e) {
	}
      }
      m.command=ControlMessage.LOGOUT;
      m.name=name;
      m.arg="";
      try {
	// Send failures are ignored so close() and the removal from Threads still happen on a broken
	// connection.
	sendMessage(m);
      }
      catch (IOException ioe) {
      }
      close();
      daemon.log("logged out",1);
      daemon.Threads.remove(new Integer(clientID));
    }
  }

  /**
     Sends a 600-message for the wrl object named n to the client,
     if the client is alive and owns that object.
  */

  public void updateObject(String n) {
    if (isAlive() && objects.containsKey(n)) {
      try {
	sendMessage(new ControlMessage(ControlMessage.UPDATE,n,""));
      }
      catch (IOException ioe) {
	daemon.log("Error updating object "+n+" "+ioe,1);
      }
    }
  }
}
