package matrix.server;

import java.util.Enumeration;
import java.util.Vector;

/**
* Manages the instances of one room definition. There is allways at least
* one instance.
*/

public class RoomManager {
private Vector rooms = new Vector();
private String name;
private String url;
private int maxUsers;
private boolean multible;
private MatrixD parent;

	/**
	 * The first instance is created here, so rooms is never empty and firstElement() cannot fail.
	 */
	public RoomManager(MatrixD p, String n, String url, int max, boolean mult) {
		name = n;
		this.url = url;
		maxUsers = max;
		multible = mult;
		
		parent = p;
		rooms.addElement(new Room(p, n, url));
	}

	/**
	* add a user to a world
	*/
	public synchronized Room addUser(ServerThread user) {
		Room room;
		Enumeration e;
		boolean place=false;
		
		e = rooms.elements();
		
		// A limit of 0 means there is no limit, and everyone shares the first instance.
		if (maxUsers == 0) {
			// theres no user limit defined for this world type
			room = (Room) rooms.firstElement();
			room.addUser(user);
			return room;
		} else {
			room = (Room) rooms.firstElement();
			while (e.hasMoreElements()) {
				// search for an instance with enough space 
				room = (Room) e.nextElement();
				if (room.countUsers() < maxUsers) {
					place = true;
					break;
				}
			}
		
			// If no instance has space, room is left at the last one it checked, but it is used
			// only when place is true.
			if (place == true) {
				// add to the first instance with enough space
				room.addUser(user);
				return room;
			} else {
				// no space left
				if (multible) {
					// create a new instance
					room = new Room(parent, name, url);
					rooms.addElement(room);
					room.addUser(user);
					parent.log("New room "+name+" created, now "+rooms.size()+" available", 3);
					return room;
				} else
					// error no free instance available
					return null;
			}
		}
	}

	/**
	* Remove a user from a route/room
	*/
	public synchronized void removeUser(ServerThread u,Room l) {
		l.removeUser(u);
	
		// destroy a insance if there are more than 3 instances atm
		if (rooms.contains(l) && l.countUsers() == 0 && rooms.size() > 3) {
			rooms.removeElement(l);
			parent.log("Room "+name+" destroyed, now "+rooms.size()+" available", 1);
		}
	}
}
