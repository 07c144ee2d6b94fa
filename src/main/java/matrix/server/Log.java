package matrix.server;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;

/**
 * This class encapsulates the logging capabilities of the server.
 * It implements some buffering to gow wit heavy load on slow computers
 */
public class Log {
PrintWriter m_writer = null;
/**
 * One shared Date is reused for every line, which is only correct because println is synchronized.
 */
Date date = new Date();
DateFormat df;
final int BUFFERSIZE = 4096;

	/**
	 * A null or "-" argument logs to standard output. If the file cannot be opened, logging falls
	 * back to unbuffered stderr.
	 */
	public Log(String logfile) {
		df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
		try {
			if (logfile == null || logfile.equals("-"))
				m_writer = new PrintWriter(new BufferedOutputStream(System.out, BUFFERSIZE));
			else
				m_writer = new PrintWriter(new BufferedOutputStream(new FileOutputStream(logfile, true), BUFFERSIZE));
			m_writer.println("------------------------ New session ------------------------");
			m_writer.println(df.format(date) + " logging started into file " + logfile);
			m_writer.flush();
		} catch (Exception e) {
			System.err.println ("Could not open file " + logfile + " for logging");
			m_writer = new PrintWriter(System.err);
		}
	}
	
	public synchronized void close(){
		try {
			m_writer.flush();
			m_writer.close();
		} catch (Exception e) {
			System.err.println("Error closing log file");
		}
	}

	/**
	 * write a full line, terminated with a newline to the log file
	 */
	public synchronized String println(String s){
		try {
			try {
				date.setTime(System.currentTimeMillis());
				m_writer.println(df.format(date) + " " + Thread.currentThread().getName() + " : " + s);
				m_writer.flush();		
			} catch (Exception e) {
			}
		} catch (Throwable e) {
		}
		return s;
	}
}
