// Stand-in for an outside database library that no registry serves: the checked error of db.RecordDatabase.
package dbexception;

public class DatabaseException extends Exception {
	public DatabaseException(Throwable cause) {
		super(cause);
	}
}
