package matrix.server;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import matrix.ControlMessage;
import matrix.Message;

/**
* A room (route) consists of the name, the reference to a VRML file,
* the list of users in it and its shared objects.
*/

public class Room {
private Vector listeners;
private Hashtable objects;
private MatrixD parent;
private String wrlUrl;
private String name;


	public Room(MatrixD p, String n, String r) {
		parent = p;
		wrlUrl = r;
		name = n;
		listeners = new Vector();
		objects = new Hashtable();
	}

	/**
	 * Snapshot of user names in join order; an empty room gives an empty array.
	 */
	public synchronized String[] Whois() { 
		int i = 0;
		String r[] = new String[listeners.size()];

		for (Enumeration e = listeners.elements(); e.hasMoreElements();) 
			r[i++] = ((ServerThread) e.nextElement()).name;
		
		return r;
	}

	/**
	 * The first object registered under a name wins. Other users hear about it, but the sender
	 * does not.
	 */
	public synchronized boolean addObject(ServerThread u,String o,String t) {
		if (objects.containsKey(o)) return false;
		
		objects.put(o,t);
		
		postToAllBut(u,new ControlMessage(ControlMessage.OBJADD,o,t));
		return true;
	}

	/**
	* Add a user to the list of m_Users
	* @param u Userelement
	*/
	public synchronized void addUser(ServerThread u) {
		listeners.addElement(u);
	}

	/**
	* Count of m_Users
	*/
	public int countUsers() {
		return listeners.size();
	}

	public synchronized void deleteObject(ServerThread u,String o) {
		if (objects.containsKey(o)) {
			objects.remove(o);
			postToAllBut(u,new ControlMessage(ControlMessage.OBJDEL,o,""));
		}
	}

	/**
	* Get the name of the route
	*/
	public String getName() {
		return name;
	}
	
	/**
	* returns the referenced wrl file
	*/
	public String getWrl() {
		return wrlUrl;
	}


	/**
	* send a message to a specified user 
	* @param userName name of the user to send to
	* @param m Message
	*/
	public synchronized void postTo(String userName, ServerThread u, Message m) {
		// Only the first user with a matching name gets the message. The u parameter is
		// overwritten and used only as a loop variable.
		for (Enumeration e = listeners.elements(); e.hasMoreElements();) { 
			u = (ServerThread) e.nextElement();  // send message to user
			if (u.name.equals(userName)) {
				try {
					u.sendMessage(m);
				} catch (IOException e2) {
					// log message
					parent.log(u.name + " to " + u.getName() +" " + e2, 1);
				}
				break;
			}
		}
	}


/**
* send a messege to all clients in the route
* @param m Message
*/
	public synchronized void postToAll(Message m) {
		ServerThread u;

		for (Enumeration e = listeners.elements(); e.hasMoreElements();) { 
			u = (ServerThread) e.nextElement();  // send message to user
			try {
				u.sendMessage(m);
			} catch (IOException e2) {
				// log message
				parent.log(name + " to " + u.getName() +" " + e2, 1);
			}
		}
	}


	/**
	* send a messege to all clients in the route but one
	* @param u User
	* @param m Message
	*/
	public synchronized void postToAllBut(ServerThread u, Message m) {
		for (Enumeration e = listeners.elements(); e.hasMoreElements();) { 
			ServerThread v = (ServerThread) e.nextElement();  // send message to user
			if (v != u) { 
				try {
					v.sendMessage(m);
				} catch (IOException e2) {
					// log message
					parent.log(name + " to " + v.getName() +" " + e2, 1);
				}
			}
		}
	}


	/**
	* Remove a user from the list of m_Users
	*/
	public synchronized void removeUser(ServerThread u) {
		String p[];
		StringBuffer s;
		
		// The remaining users are sent the full name list, joined with spaces, as a WHOIS message.
		listeners.removeElement(u);
		
		if (countUsers() > 0) {
			p = Whois();
			s = new StringBuffer(p[0]);
			for (int i = 1; i < p.length; i++)
				s.append(" " + p[i]);
		
			postToAll(new ControlMessage(ControlMessage.WHOIS,"", s.toString()));
		}
	}


	/**
	* Change the name of the route
	*/
	public void setName(String s) {
		this.name = s;	
	}
	
	
	public void setWrl(String w) {
		this.wrlUrl = w;		
	} 


	/**
	* Update the objects for a specified client
	* @param u Specified user
	*/
	public synchronized void update(ServerThread u) {
		// A single ControlMessage is reused for every object, so this relies on sendMessage
		// writing it out before it is changed again.
		Enumeration e = objects.keys();
    
		ControlMessage m = new ControlMessage();
		m.command = ControlMessage.OBJADD;
	
		while (e.hasMoreElements()) {
			
			m.name = (String) e.nextElement();
			m.arg = (String) objects.get(m.name);
		
			try {
				u.sendMessage(m);
			} catch (IOException e2) {
				// log message
				parent.log(name + " to " + u.getName() +" " + e2, 1);
			}
		}
	}

	/**
	* Update a object for all clients 
	*/
	public synchronized void updateObject(String o) {
		for (Enumeration e = listeners.elements(); e.hasMoreElements();) 
			((ServerThread) e.nextElement()).updateObject(o);
	}
  

	/**
	* Send a world update request to the first other client when one client enters the route
	*/
	public synchronized void updateRoutes(ServerThread u) {
		ServerThread n;
		ControlMessage m;

		for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
			n = (ServerThread) e.nextElement();
			if (n != u) { 
				m = new ControlMessage(ControlMessage.UPDATE, "world", "");

				try {
					n.sendMessage(m);
				} catch (IOException e2) {
					// log message
					parent.log(name + " update to " + n.getName() +" " + e2, 1);
				}
				break;
			}
		}		
	}
}
