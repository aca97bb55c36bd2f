/*
 * Holds one job record (jobId, database id, jobName) and also serves as the JDBC access object for
 * the VARIABLEDATAJOB table at the URL given to the constructor. Constructing an instance creates
 * the table if it is absent in schema APP. Each database method opens its own connection through
 * openDatabaseConnection and closes it in a finally block; an SQLException is printed and the
 * method returns its starting value (0, null, -1 or an empty list). Rows read back become new
 * instances with the same URL. The validation helpers only clear dataOk and append to dataErrors.
 */
package ie.rennotec.variabledata;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class VariableDataJob implements SharedVariableInterface {

	/**
	 * JDBC URL handed to DriverManager on every connection; instances built from query rows are
	 * given the same URL.
	 */
	private String callingDBURL;

	/**
	 * Starts true; any failed check below sets it false, and no method in this class sets it back.
	 */
	boolean dataOk = true;

	/**
	 * The header line followed by one message line per failed check, in the order the checks ran.
	 */
	String dataErrors = "Please fix the following errors:" + NEWLINE + NEWLINE;

	/**
	 * Platform line separator, as produced by the %n conversion.
	 */
	static final String NEWLINE = String.format("%n");

	static final String DATABASE_NAME = "Application_Database";
	private int jobId;
	/**
	 * Filled from the database-generated ID column; inserting a record does not write the new key
	 * back here, so it stays 0 until the record is read again.
	 */
	private int id;
	private String jobName;

	/**
	 * Every instance, including each one built per row by the select methods, opens a connection
	 * and checks for the table. A connection failure escapes as IllegalStateException, while an
	 * SQLException from the check is printed and ignored.
	 */
	public VariableDataJob(String url) {

		this.callingDBURL = url;

		try {
			createVARIABLEDATAJOB_TABLE();
		} catch (SQLException e) {

			e.printStackTrace();
		}

	}

	// setter getter methods
	// ----------------------------------

	protected void setJobId(int jobid) {
		this.jobId = jobid;
	}

	protected int getJobId() {
		return this.jobId;
	}

	protected void setId(int id) {
		this.id = id;
	}

	protected int getId() {
		return this.id;
	}

	protected void setJobName(String jobname) {
		// The length check only records an error; the value is stored even when too long, so rows
		// read from the database can leave dataOk false on their new object.
		isStringTooLong(jobname, "JobName", 200);
		this.jobName = jobname;
	}

	protected String getJobName() {
		return this.jobName;
	}

	// Data Validation Methods are below
//---------------------------------------
	protected void isStringTooLong(String string, String fieldName, int maxLen) {

		// A null passes here; the isValueEmpty checks cover missing values.
		if (string == null) {
			return;
		}

		// Length is measured after trimming, so "ab  " passes with maxLen 2.
		if (string.trim().length() > maxLen) {
			dataOk = false;
			dataErrors = dataErrors + "The value for " + fieldName
					+ " is too long." + NEWLINE;
		}

	}

	protected void isValueEmpty(String value, String fieldName) {

		// Null and all-whitespace values produce the same "cannot be blank" message.
		if (value == null) {
			dataOk = false;
			dataErrors = dataErrors + "The field " + fieldName
					+ " cannot be blank." + NEWLINE;
			return;
		}

		if (value.trim().length() == 0) {
			dataOk = false;
			dataErrors = dataErrors + "The field " + fieldName
					+ " cannot be blank." + NEWLINE;
		}

	}

	protected void isValueEmpty(int value, String fieldName) {

		// Zero and every negative value fail, though the message mentions only zero.
		if (value < 1) {
			dataOk = false;
			dataErrors = dataErrors + "The field " + fieldName
					+ " cannot be zero." + NEWLINE;

		}

	}

	protected void isValueEmpty(float value, String fieldName) {

		// 0.0005f fails and 0.001f passes; negative values also fail.
		if (value < 0.001f) {
			dataOk = false;
			dataErrors = dataErrors + "The 'float' value for field, "
					+ fieldName + ", is too small." + NEWLINE;

		}

	}

	protected void isValueEmpty(double value, String fieldName) {

		if (value < 0.001) {
			dataOk = false;
			dataErrors = dataErrors + "The 'double' value for field, "
					+ fieldName + ", is too small." + NEWLINE;

		}

	}


	/**
	 * A value longer than maxLen loses its surrounding spaces, then keeps its first maxLen
	 * characters. With maxLen 3, "abc  " and "abcd" both become "abc". A null value becomes "".
	 */
	protected String autoTrimString(String value, int maxLen) {

		if (value == null) {
			return "";
		}

		// A value of length maxLen or less is returned unchanged, surrounding spaces included: "ab
		// " with maxLen 5 stays "ab ".
		if (value.length() > maxLen) {
			// string is too long so trim and truncate it
			value = value.trim();
			// Trimming can leave fewer than maxLen characters, so Math.min keeps substring in
			// range: "ab      " with maxLen 3 trims to "ab" and substring(0, 2) returns "ab".
			value = value.substring(0, Math.min(maxLen, value.length()));

		}

		return value;

	}

	protected void isValueTooLow(double value, String fieldName, double minValue) {

		// The limit itself is allowed: a value equal to minValue passes.
		if (value < minValue) {
			dataOk = false;
			dataErrors = dataErrors + "The value for field, " + fieldName
					+ ", is less than the minimum value allowed." + NEWLINE;

		}

	}

	protected void isValueTooHigh(double value, String fieldName,
			double maxValue) {

		// A value equal to maxValue passes.
		if (value > maxValue) {
			dataOk = false;
			dataErrors = dataErrors + "The value for field, " + fieldName
					+ ", is greater than the maximum value allowed." + NEWLINE;

		}

	}
	
	/**
	 * Reads the column count from the prepared statement's metadata without executing the query;
	 * returns 0 if preparing the statement throws.
	 */
	public int getColumnCountFromTable(String tableName){

		Connection conn = openDatabaseConnection();
		int columnCount = 0;
		ResultSetMetaData rsmd = null;
		
		try {

			// tableName becomes part of the SQL text as given, so it must be a usable table name.
			String sql = "SELECT * FROM " + tableName;
			PreparedStatement preparedStmt = null;
			preparedStmt = conn.prepareStatement(sql);
			
			rsmd = preparedStmt.getMetaData();
			columnCount = rsmd.getColumnCount();
			
			
			preparedStmt.close();

		
		} catch (SQLException e) {
			e.printStackTrace();
		}  finally {
			closeDatabaseConnection(conn);
		}

		return columnCount;
	}
	
	
	/**
	 * Statement.execute returns true only when the statement yields a result set, which an ALTER
	 * does not; an ALTER that does not throw has succeeded, and true is returned.
	 */
	public boolean addColumnToTable(String tableName, String columnNameAndType){
		
		// columnNameAndType is a whole column definition placed after ADD, for example "NOTES
		// VARCHAR(50)".
		String sql = "ALTER TABLE " + tableName + " ADD " + columnNameAndType;
		
		Connection conn = openDatabaseConnection();
		Statement stmt = null;
		boolean success = false;
		try {
			stmt = conn.createStatement();
			stmt.execute(sql);
			// Reached only when execute did not throw; otherwise success stays false.
			success = true;
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}

		return success;
	}

	
	/**
	 * Throws IllegalStateException, with the SQLException as its cause, when the connection fails.
	 */
	protected Connection openDatabaseConnection() {
		
		Connection conn = null;

		try {
		// Only the URL is passed, so any credentials must be part of it.
		conn = DriverManager.getConnection(getCallingDBURL());
		} catch (SQLException e) {
			System.out.println("Unable to create the database connection: " + e.getMessage());
			e.printStackTrace();
			throw new IllegalStateException("Unable to create the database connection: " + e.getMessage(), e);
		}
		
		return conn;
	}

	protected void closeDatabaseConnection(Connection conn){
		
		try {
			// An already closed connection is left alone; a failure while closing is printed, not
			// thrown.
			if (!conn.isClosed()){
				conn.close();
			}
		} catch (SQLException e) {
			System.out.println("Unable to close the database connection: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	
	// Database Methods are below
	// ---------------------------------------
	public void createVARIABLEDATAJOB_TABLE() throws SQLException {
		
		
		String tableName = "VARIABLEDATAJOB";
		Connection conn = openDatabaseConnection();
		
		DatabaseMetaData dmd = conn.getMetaData();
		// Looks only in schema APP for a table named VARIABLEDATAJOB; an empty result means the
		// table is created.
		ResultSet rs = dmd.getTables(null, "APP", tableName, null);

		if (!rs.next()) {

			Statement st = conn.createStatement();

			// ID is generated by the database starting at 1, so inserts supply only jobId and
			// jobName.
			String createTableString = "create table " + tableName + "("

			+ "ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1),"

			+ "		jobId INT,"

			+ "		jobName VARCHAR(200),"

			+ "		PRIMARY KEY (ID)" + "		)";

			// For DDL, execute returns false; a create that does not throw has succeeded.
			boolean success = !st.execute(createTableString);

			st.close();

			if (success) {
				System.out.println("The " + tableName + " TABLE has been created.");
			} else {
				System.out.println("The " + tableName + " TABLE was NOT created.");
			}

		}

		rs.close();
		// Closing happens only on the normal path; an SQLException above leaves this method before
		// reaching it.
		closeDatabaseConnection(conn);
	}

	/**
	 * Takes jobId and jobName from the object passed in, not from this one, and returns the
	 * generated ID, or 0 when the insert fails or yields no key.
	 */
	public int insertNewVariableDataJob(VariableDataJob variableDataJob) {

		int idInserted = 0;

		Connection conn = openDatabaseConnection();
		String tableName = "VARIABLEDATAJOB";
		PreparedStatement stmt = null;

		String query = "insert into " + tableName + "(jobId,jobName)" + " VALUES (?,?)";

		try {
			stmt = conn.prepareStatement(query,
					Statement.RETURN_GENERATED_KEYS);

			int i = 1;

			stmt.setInt(i++, variableDataJob.getJobId());

			stmt.setString(i++, variableDataJob.getJobName());

			int x = stmt.executeUpdate();

			// Keys are read only when exactly one row was inserted; if several keys came back, the
			// last one would be kept.
			if (x == 1) {

				ResultSet rs = stmt.getGeneratedKeys();
				while (rs.next()) {
					idInserted = rs.getInt(1);
				}

				rs.close();
			}
			stmt.close();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}

		return idInserted;

	}

	/**
	 * Returns every row ordered by ID. Each row costs an extra connection, because each new
	 * instance checks for the table in its constructor.
	 */
	public ArrayList<VariableDataJob> selectAllVariableDataJobObjectsFromDatabase() {

		ArrayList<VariableDataJob> allObjectsAL = new ArrayList<>();
		VariableDataJob variableDataJob = null;
		ResultSet res = null;
		String tableName = "VARIABLEDATAJOB";
		String sql = "SELECT * FROM  " + tableName + " ORDER BY ID";
		Connection conn = openDatabaseConnection();
		PreparedStatement preparedStmt = null;

		try {

			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();

			while (res.next()) {

				variableDataJob = new VariableDataJob(getCallingDBURL());
				variableDataJob.setJobId(res.getInt("jobId"));
				// Column labels are matched without regard to case, so "id" reads the ID column.
				variableDataJob.setId(res.getInt("id"));
				variableDataJob.setJobName(res.getString("jobName"));

				allObjectsAL.add(variableDataJob);

			}

			res.close();
			preparedStmt.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}  finally {
			closeDatabaseConnection(conn);
		}

		return allObjectsAL;

	}

	public VariableDataJob selectVariableDataJobByID(int id) {

		VariableDataJob variableDataJob = null;
		ResultSet res = null;
		String tableName = "VARIABLEDATAJOB";
		// If more than one row matched, the last one read would be returned; null means no match
		// or an error.
		String sql = "SELECT * FROM " + tableName + " WHERE Id =" + id;
		Connection conn = openDatabaseConnection();
		PreparedStatement preparedStmt = null;

		try {

			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();

			while (res.next()) {

				variableDataJob = new VariableDataJob(getCallingDBURL());

				variableDataJob.setJobId(res.getInt("jobId"));
				variableDataJob.setId(res.getInt("id"));
				variableDataJob.setJobName(res.getString("jobName"));

			}

			res.close();
			preparedStmt.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}  finally {
			closeDatabaseConnection(conn);
		}

		return variableDataJob;

	}

	public int deleteVariableDataJobByID(int id) {

		int delete = 0;
		String tableName = "VARIABLEDATAJOB";
		// Returns the number of rows removed, or 0 when no row matched or the statement failed.
		String sql = "DELETE FROM " + tableName + " WHERE Id =" + id;
		Connection conn = openDatabaseConnection();
		Statement stmt = null;

		try {

			stmt = conn.createStatement();
			delete = stmt.executeUpdate(sql);

			if (delete == 1) {
				System.out.println("VariableDataJob number " + id
						+ " has been successfully deleted.");
			}

			stmt.close();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}

		return delete;

	}

	public int updateVariableDataJobByID(VariableDataJob variableDataJob) {

		int update = 0;
		String tableName = "VARIABLEDATAJOB";
		// The row is chosen by the passed object's id, so an object whose id is still 0 updates
		// nothing and 0 is returned.
		String sql = "UPDATE " + tableName + " SET JobId=?, JobName=? WHERE Id=?";
		Connection conn = openDatabaseConnection();

		PreparedStatement stmt = null;

		try {

			stmt = conn.prepareStatement(sql);

			int i = 1;

			stmt.setInt(i++, variableDataJob.getJobId());

			stmt.setString(i++, variableDataJob.getJobName());

			stmt.setInt(i++, variableDataJob.getId());

			update = stmt.executeUpdate();

			if (update == 1) {
				System.out.println("The object was updated");
			}

			stmt.close();

		} catch (SQLException e) {

			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}

		return update;

	}

	public ArrayList<VariableDataJob> seearchVariableDataJobObjectsInDatabase(
			String searchString) {

		ArrayList<VariableDataJob> allObjectsAL = new ArrayList<>();
		VariableDataJob variableDataJob = null;
		ResultSet res = null;
		String tableName = "VARIABLEDATAJOB";
		String sql = "SELECT * FROM " + tableName
				+ " WHERE UPPER(JobName) LIKE UPPER (?)";
		Connection conn = openDatabaseConnection();
		PreparedStatement preparedStmt = null;

		try {

			preparedStmt = conn.prepareStatement(sql);
			// The % wrappers match the text anywhere in JobName: "job" finds "Big JOB 7". A null
			// searchString becomes the literal pattern "%null%".
			preparedStmt.setString(1, "%" + searchString + "%");
			res = preparedStmt.executeQuery();

			while (res.next()) {

				variableDataJob = new VariableDataJob(getCallingDBURL());
				variableDataJob.setJobId(res.getInt("jobId"));
				variableDataJob.setId(res.getInt("id"));
				variableDataJob.setJobName(res.getString("jobName"));

				allObjectsAL.add(variableDataJob);

			}

			res.close();
			preparedStmt.close();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}

		return allObjectsAL;

	}

	public VariableDataJob selectVariableDataJobByJobId(int value) {

		VariableDataJob variableDataJob = null;
		ResultSet res = null;
		String tableName = "VARIABLEDATAJOB";
		// Nothing stops several rows from sharing a jobId; then the last row read is returned, and
		// with no ORDER BY which row that is depends on the database.
		String sql = "SELECT * FROM " + tableName + " WHERE JobId =" + value;
		Connection conn = openDatabaseConnection();
		PreparedStatement preparedStmt = null;

		try {

			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();

			while (res.next()) {
				variableDataJob = new VariableDataJob(getCallingDBURL());

				variableDataJob.setJobId(res.getInt("jobId"));
				variableDataJob.setId(res.getInt("id"));
				variableDataJob.setJobName(res.getString("jobName"));

			}

			res.close();
			preparedStmt.close();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}

		return variableDataJob;

	}

	// Helper methods are below
	// -----------------------------------------

	public int getNextNumber() {

		// Remains -1 only if the query throws, because the clamp to 1 below is inside the try.
		int nextNumber = -1;

		Connection conn = openDatabaseConnection();

		String tableName = "VARIABLEDATAJOB";

		String sql = "SELECT MAX(jobId) AS jobId FROM " + tableName;

		try {

			Statement selectNumber = conn.createStatement();
			ResultSet res = selectNumber.executeQuery(sql);

			while (res.next()) {
				// MAX returns one row; on an empty table it is NULL, getInt reads 0, and the
				// result is 1. With a largest jobId of 41 the result is 42.
				nextNumber = res.getInt("jobId") + 1;
			}

			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
				}
			}

			if (selectNumber != null) {

				try {
					selectNumber.close();
				} catch (SQLException ex) {
				}

			}

			// Also lifts results from zero or negative jobIds: a largest jobId of -5 gives -4,
			// which becomes 1.
			if (nextNumber < 1) {
				nextNumber = 1;
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}

		return nextNumber;

	}

	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();

		// Unset fields print as their defaults: 0 for the numbers and "null" for jobName.
		sb.append("jobId value => " + jobId + String.format("%n"));

		sb.append("id value => " + id + String.format("%n"));

		sb.append("jobName value => " + jobName + String.format("%n"));

		return sb.toString();
	}

	public String getCallingDBURL() {
		return callingDBURL;
	}

	/**
	 * Affects only later connections; the table check is not repeated for the new URL.
	 */
	public void setCallingDBURL(String callingDBURL) {
		this.callingDBURL = callingDBURL;
	}

}
