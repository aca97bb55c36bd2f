/*
 * Stores image key and path pairs in a database table and maps its rows to objects of this same
 * class, which also does the database access. Each constructor records the JDBC URL and then makes
 * sure the IMAGEKEYPATH table exists, so every object built, including each row read back, opens a
 * connection for that check. The insert, select, search, update, delete and column methods each
 * open their own connection from the stored URL and close it in a finally block. They print any
 * SQLException and return 0, false, null or an empty list in its place. Setters check length and
 * blankness, clearing dataOk and adding a line to dataErrors, but store the value either way.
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

public class ImageKeyPath implements SharedVariableInterface {
	/**
	 * Any failed check below sets this to false and nothing here sets it back, so it tells whether
	 * any check since construction has failed.
	 */
	boolean dataOk = true;
	/**
	 * Starts with a heading and gains one line per failed check, in the order the checks ran.
	 */
	String dataErrors = "Please fix the following errors:" + NEWLINE + NEWLINE;
	private int id;
	private String imageKey;
	private String imagePath;
	/**
	 * JDBC URL given to DriverManager for every connection; objects read from the table are built
	 * with the URL of the object that read them.
	 */
	private String callingURL;

	/**
	 * Assigns the fields without the setters' checks, then ensures the table exists; an
	 * SQLException there is only printed, but a connection that cannot be opened throws
	 * IllegalStateException out of the constructor.
	 */
	public ImageKeyPath(String imageKey, String path, String callingDBUrl) {
		setCallingURL(callingDBUrl);
		this.imageKey = imageKey;
		this.imagePath= path;
		try {
			createimageKeyPath_TABLE();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public ImageKeyPath(String callingDBUrl) {
		setCallingURL(callingDBUrl);
		
		try {
			createimageKeyPath_TABLE();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	protected void setId(int id) {
		this.id = id;
	}

	protected int getId() {
		return id;
	}


	protected void setimageKey(String imageKey) {
		// ranges and validation
		isStringTooLong(imageKey, "imageKey", 30);
		isValueEmpty(imageKey, "imageKey");

		this.imageKey = imageKey;
	}

	protected String getimageKey() {
		return imageKey;
	}
	
	protected void setImagePath(String imagepath) {
		// ranges and validation
		isStringTooLong(imagepath, "ImagePath", 250);
		isValueEmpty(imagepath, "ImagePath");

		this.imagePath = imagepath;
	}

	protected String getImagePath() {
		return imagePath;
	}

	/**
	 * null is left for isValueEmpty to report and is never counted as too long.
	 */
	protected void isStringTooLong(String string, String fieldName, int maxLen) {
		if (string == null) {
			return;
		}
		if (string.trim().length() > maxLen) {
			dataOk = false;
			dataErrors = dataErrors + "The value for " + fieldName + " is too long." + NEWLINE;
		}
	}
	protected void isValueEmpty(String value, String fieldName) {
		if (value == null) {
			dataOk = false;
			dataErrors = dataErrors + "The field " + fieldName + " cannot be blank." + NEWLINE;			
		} else {
			if (value.trim().length() == 0) {
				dataOk = false;
				dataErrors = dataErrors + "The field " + fieldName + " cannot be blank." + NEWLINE;			
			}
		}
	}
	/**
	 * Zero and every negative value fail, so an int field must be at least 1.
	 */
	protected void isValueEmpty(int value, String fieldName) {
		if (value < 1) {
			dataOk = false;
			dataErrors = dataErrors + "The field " + fieldName + " cannot be zero." + NEWLINE;			
		}
	}
	protected void isValueEmpty(float value, String fieldName) {
		// Any value under 0.001 fails, zero and negatives included.
		if (value < 0.001f) {
			dataOk = false;
			dataErrors =  dataErrors + "The 'float' value for field, " + fieldName + ", is too small." + NEWLINE;			
		}
	}
	protected void isValueEmpty(double value, String fieldName) {
		if (value < 0.001) {
			dataOk = false;
			dataErrors = dataErrors + "The 'double' value for field, " + fieldName + ", is too small." + NEWLINE;			
		}
	}
	/**
	 * Returns "" for null; a value longer than maxLen loses its surrounding spaces, then keeps its
	 * first maxLen characters.
	 */
	protected String autoTrimString(String value, int maxLen) {
		if (value == null) {
			return "";
		}
		if (value.length() > maxLen) {
			value = value.trim();
			// Example with maxLen 4: "  ab  " has length 6, trims to "ab", and min(4, 2) keeps
			// both characters.
			return value.substring(0, Math.min(maxLen, value.length()));
		}
		return value;
	}
	/**
	 * minValue itself passes; only values strictly below it fail.
	 */
	protected void isValueTooLow(double value, String fieldName, double minValue) {
		if (value < minValue) {
			dataOk = false;
			dataErrors = dataErrors + "The value for field, " + fieldName + ", is less than the minimum value allowed." + NEWLINE;			
		}
	}
	protected void isValueTooHigh(double value, String fieldName, double maxValue) {
		if (value > maxValue) {
			dataOk = false;
			dataErrors = dataErrors + "The value for field, " + fieldName + ", is greater than the maximum value allowed." + NEWLINE;			
		}
	}


	/**
	 * Takes the column count from the prepared statement's metadata without running the query;
	 * returns 0 when the statement throws.
	 */
	public int getColumnCountFromTable(String tableName) {
		Connection conn = openDatabaseConnection();

		String sql = "SELECT * FROM " + tableName;
		int columnCount = 0;
		PreparedStatement preparedStmt = null;
		ResultSetMetaData rsmd = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			rsmd = preparedStmt.getMetaData();
			columnCount = rsmd.getColumnCount();
			
			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return columnCount;
	}
	public boolean addColumnToTable(String tableName, String columnNameAndType) {
		// columnNameAndType is appended as given, so "CAPTION VARCHAR(50)" yields "ALTER TABLE T
		// ADD CAPTION VARCHAR(50)".
		String sql = "ALTER TABLE " + tableName + " ADD " + columnNameAndType;
		Connection conn = openDatabaseConnection();
		Statement stmt = null;
		boolean success = false;
		try {
			stmt = conn.createStatement();
			// execute returns true only when the result is a ResultSet, which an ALTER TABLE does
			// not produce; an alter that does not throw has succeeded.
			stmt.execute(sql);
			success = true;
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return success;
	}
	protected Connection openDatabaseConnection() {
		Connection conn = null;
		try {
			conn = DriverManager.getConnection(getCallingURL());
		} catch (SQLException e) {
			e.printStackTrace();
			// Rethrown unchecked, so the catch blocks for SQLException in the callers do not stop
			// it.
			throw new IllegalStateException("Unable to create the database connection: " + e.getMessage(), e);
		}
		return conn;
	}
	protected void closeDatabaseConnection(Connection conn) {
		try {
			if (!conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/*
	 * Create this table
	 */
	public void createimageKeyPath_TABLE() throws SQLException {
		String tableName = "IMAGEKEYPATH";
	
		Connection conn = openDatabaseConnection();
		DatabaseMetaData dmd = conn.getMetaData();
	
		// Looks only in schema APP for the upper-case name; later statements use unquoted
		// ImageKeyPath, which SQL folds to upper case, so they reach this table.
		ResultSet rs = dmd.getTables(null, "APP", tableName, null);
		if (rs.next() == false) {
			Statement st = conn.createStatement();
			// Not found so must create new table and tablespace
			String createTableString = "create table "
					+ tableName
					+ "("
					// Primary Key; non null; auto-numbering
					+ "ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1),"
					+ "		imageKey VARCHAR(30),"
					+ "		imagePath VARCHAR(250),"
					+ "		PRIMARY KEY (ID)"
					+ "		)";
			st.execute(createTableString);
			st.close();
		}
		rs.close();
		closeDatabaseConnection(conn);
	
	}
	/**
	 * Writes the key and path of the passed object, not of this one; returns the generated ID, or
	 * 0 when no row is inserted or the insert throws.
	 */
	public int insertNewimageKeyPath(ImageKeyPath imageKeyPath) {
		int idInserted = 0;
		Connection conn = openDatabaseConnection();
		String tableName = "ImageKeyPath";
		PreparedStatement stmt = null;
	
		// ID is auto populated through auto-numbering
	
		String query = "insert into " + tableName + "(imageKey,imagePath)" + " VALUES (?,?)";
	
		try {
			stmt = conn.prepareStatement(query,Statement.RETURN_GENERATED_KEYS);
			int i =1;
			stmt.setString(i++, imageKeyPath.getimageKey());
			stmt.setString(i++, imageKeyPath.getImagePath());
	
			int x = stmt.executeUpdate(); // Returned value will show how many rows have been affected
	
			// Pull back the automatically generated key
			if (x==1) {
				// The first row of a newly created table gets ID 1 from START WITH 1; the loop
				// keeps the last key returned.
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
	public ArrayList<ImageKeyPath> selectAllimageKeyPathObjectsFromDatabase() {
		ArrayList<ImageKeyPath> allObjectsAL = new ArrayList<ImageKeyPath>();
		ImageKeyPath imageKeyPath = null;
		ResultSet res = null;
		String tableName = "ImageKeyPath";
		String sql = "SELECT * FROM  " + tableName + " ORDER BY ID";
	
		Connection conn = openDatabaseConnection();
		PreparedStatement preparedStmt = null;
	
		try {
			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			while (res.next()) {
				// Each row object runs the table check in its constructor, so reading n rows opens
				// n further connections.
				imageKeyPath = new ImageKeyPath(getCallingURL());
				imageKeyPath.setId(res.getInt("id"));
				// Going through the setters means a null or over-long column adds a line to that
				// row object's dataErrors while the value is still stored.
				imageKeyPath.setimageKey(res.getString("imageKey"));
				imageKeyPath.setImagePath(res.getString("imagePath"));
				allObjectsAL.add(imageKeyPath);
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
	public ImageKeyPath selectimageKeyPathByID(int id) {
		ImageKeyPath imageKeyPath = null;
		ResultSet res = null;
		String tableName = "ImageKeyPath";
		String sql = "SELECT * FROM ";
		sql = sql + tableName;
		sql = sql + " WHERE Id =";
		sql = sql + id;
	
		Connection conn = openDatabaseConnection();
		PreparedStatement preparedStmt = null;
	
		try {
			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			// ID is the primary key, so at most one row matches; null is returned when none does.
			while (res.next()) {
				imageKeyPath = new ImageKeyPath(getCallingURL());
				imageKeyPath.setId(res.getInt("id"));
				imageKeyPath.setimageKey(res.getString("imageKey"));
				imageKeyPath.setImagePath(res.getString("imagePath"));
			}
			res.close();
			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
	
		return imageKeyPath;
	}
	public int deleteimageKeyPathByID(int id) {
		int delete = 0;
		String tableName = "ImageKeyPath";
		String sql = "DELETE FROM ";
		sql = sql + tableName;
		sql = sql + " WHERE Id =";
		sql = sql + id;
	
		Connection conn = openDatabaseConnection();
		Statement stmt = null;
	
		try {
			stmt = conn.createStatement();
			// Number of rows removed, which stays 0 when no row has that ID or the delete throws.
			delete = stmt.executeUpdate(sql);
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return delete;
	}
	/**
	 * Matches on the passed object's ID, so that ID must come from a select or setId; returns rows
	 * changed, 0 when none.
	 */
	public int updateimageKeyPathByID(ImageKeyPath imageKeyPath) {
		int update = 0;
		String tableName = "ImageKeyPath";
		String sql = "UPDATE " + tableName + " SET imageKey=?, ImagePath=?" + " WHERE Id=?";
	
		Connection conn = openDatabaseConnection();
		PreparedStatement stmt = null;
	
		try {
			stmt = conn.prepareStatement(sql);
			int i =1;
			stmt.setString(i++, imageKeyPath.getimageKey());
			stmt.setString(i++, imageKeyPath.getImagePath());
	
			stmt.setInt(i++, imageKeyPath.getId());
			update = stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return update;
	}
	public ArrayList<ImageKeyPath> seearchimageKeyPathObjectsInDatabase(String searchString) {
		ArrayList<ImageKeyPath> allObjectsAL = new ArrayList<ImageKeyPath>();
		ImageKeyPath imageKeyPath = null;
		ResultSet res = null;
		String tableName = "ImageKeyPath";
		String sql = "SELECT * FROM " + tableName
				+ " WHERE UPPER(imageKey) LIKE ?"
				+ " OR UPPER(ImagePath) LIKE ?";
		// Pattern is upper-cased here so the bound values match the UPPER() columns
		String pattern = ("%" + searchString + "%").toUpperCase();
		// Example: "cat" gives "%CAT%", which matches "Cat.png"; % or _ in searchString act as
		// LIKE wildcards, and null becomes "%NULL%".
		Connection conn = openDatabaseConnection();
		PreparedStatement preparedStmt = null;
	
		try {
			preparedStmt = conn.prepareStatement(sql);
			preparedStmt.setString(1, pattern);
			preparedStmt.setString(2, pattern);
			res = preparedStmt.executeQuery();
			while (res.next()) {
				imageKeyPath = new ImageKeyPath(getCallingURL());
				imageKeyPath.setId(res.getInt("id"));
				imageKeyPath.setimageKey(res.getString("imageKey"));
				imageKeyPath.setImagePath(res.getString("imagePath"));
				allObjectsAL.add(imageKeyPath);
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
	/**
	 * imageKey has no unique constraint, so when several rows share it the object holds whichever
	 * row is read last; null when none match.
	 */
	public ImageKeyPath selectimageKeyPathByimageKey(String value) {
		ImageKeyPath imageKeyPath = null;
		ResultSet res = null;
		String tableName = "ImageKeyPath";
		String sql = "SELECT * FROM ";
		sql = sql + tableName;
		sql = sql + " WHERE imageKey = ?";
	
		Connection conn = openDatabaseConnection();
		PreparedStatement preparedStmt = null;
	
		try {
			preparedStmt = conn.prepareStatement(sql);
			preparedStmt.setString(1, value);
			res = preparedStmt.executeQuery();
			while (res.next()) {
				imageKeyPath = new ImageKeyPath(getCallingURL());
				imageKeyPath.setId(res.getInt("id"));
				imageKeyPath.setimageKey(res.getString("imageKey"));
				imageKeyPath.setImagePath(res.getString("imagePath"));
			}
			res.close();
			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
	
		return imageKeyPath;
	}
	public String getCallingURL() {
		return callingURL;
	}
	public void setCallingURL(String callingURL) {
		this.callingURL = callingURL;
	}
}
