/*
 * Holds one saved field record in memory and moves such records to and from the SAVEDFIELDOBJECT
 * table over JDBC. The constructor connects to the given URL and creates the table if it is
 * absent, so every instance runs that check, including each one built while reading rows. Each
 * database method opens its own connection through openDatabaseConnection and closes it in a
 * finally block through closeDatabaseConnection. A SQLException is printed, and the method then
 * returns its starting value: false, 0, -1, null or an empty list. A failure to connect throws
 * IllegalStateException instead. The string setters and the isValue checks share the dataOk flag
 * and the dataErrors text, and each failed rule adds one line.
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

public class SavedFieldObject implements SharedVariableInterface {
    /**
     * JDBC URL handed to DriverManager on every connection; each read method copies it into the
     * objects it builds.
     */
    private String callingDBURL;
    /**
     * Set to false by any failed validation check; nothing in this class sets it back to true.
     */
    boolean dataOk = true;
    /**
     * Starts with a heading and a blank line; each failed check appends one sentence ending in
     * NEWLINE. The static NEWLINE is initialised before any instance exists, so using it here is
     * legal.
     */
    String dataErrors = "Please fix the following errors:" + NEWLINE + NEWLINE;
    final static String NEWLINE = String.format("%n");//System dependant newline
    final static String DATABASE_NAME = "Application_Database";
    
    /**
     * Identity value the database assigns; it stays 0 until it is set from a row. The insert
     * leaves it out, and the update uses it as the WHERE key.
     */
    private int id;
    private int fieldObjectId;
    private float x1;
    private float x2;
    private float y1;
    private float y2;
    private String fontNameString;
    private float fontSize;
    private String fontColour;
    private String fieldText;
    private boolean placed;
    private int jobId;
    private String name;
    private int placementPage;
    private int textRotation;
    private boolean selected;
    private int xStart;
    private boolean qr;
    private boolean barcode;
    private boolean locked;
    private boolean image;
    private int aliginmentOrdinal;
    private boolean datamatrix;

    /**
     * A connection failure is thrown as IllegalStateException, which the catch here does not
     * handle, so it reaches the caller. Only a SQLException from the table check is printed and
     * ignored.
     */
    public SavedFieldObject(String callingDBURL){
        this.callingDBURL = callingDBURL;
        try {
            createSAVEDFIELDOBJECT_TABLE();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
    protected void setId(int id){
        this.id = id;
    }

    protected int getId(){
        return this.id;
    }

    protected void setFieldObjectId(int fieldobjectid){
        fieldObjectId = fieldobjectid;
    }

    protected int getFieldObjectId(){
        return fieldObjectId;    
    }

    protected void setX1(float x1){
        this.x1 = x1;
    }

    protected float getX1(){
        return x1;    
    }

    protected void setX2(float x2){
        this.x2 = x2;
    }

    protected float getX2(){
        return x2;    
    }

    protected void setY1(float y1){
        this.y1 = y1;
    }

    protected float getY1(){
        return y1;    
    }

    protected void setY2(float y2){
        this.y2 = y2;
    }

    protected float getY2(){
        return y2;    
    }

    protected void setFontNameString(String fontnamestring){
        // The value is stored even when too long; the check only records the error. The limits 60,
        // 30, 200 and 100 used by these setters match the VARCHAR sizes in the create statement.
        isStringTooLong(fontnamestring,"FontNameString",60);
        this.fontNameString = fontnamestring;
    }

    protected String getFontNameString(){
        return fontNameString;    
    }

    protected void setFontSize(float fontsize){
        this.fontSize = fontsize;
    }

    protected float getFontSize(){
        return fontSize;    
    }

    protected void setFontColour(String fontcolour){
        isStringTooLong(fontcolour,"FontColour",30);
        this.fontColour = fontcolour;
    }

    protected String getFontColour(){
        return fontColour;    
    }

    protected void setFieldText(String fieldtext){
        isStringTooLong(fieldtext,"FieldText",200);
        this.fieldText = fieldtext;
    }

    protected String getFieldText(){
        return fieldText;    
    }

    protected void setPlaced(boolean placed){
        this.placed = placed;
    }

    protected boolean getPlaced(){
        return placed;    
    }

    protected void setJobId(int jobid){
        this.jobId = jobid;
    }

    protected int getJobId(){
        return jobId;    
    }

    protected void setName(String name){
        isStringTooLong(name,"Name",100);
        this.name = name;
    }

    protected String getName(){
        return name;    
    }

    protected void setPlacementPage(int placementpage){
        this.placementPage = placementpage;
    }

    protected int getPlacementPage(){
        return placementPage;    
    }

    protected void setTextRotation(int textrotation){
        this.textRotation = textrotation;
    }

    protected int getTextRotation(){
        return textRotation;    
    }

    protected void setSelected(boolean selected){
        this.selected = selected;
    }

    protected boolean getSelected(){
        return selected;    
    }

    protected void setXStart(int xstart){
        this.xStart = xstart;
    }

    protected int getXStart(){
        return xStart;    
    }

    protected void setQr(boolean qr){
        this.qr = qr;
    }

    protected boolean getQr(){
        return qr;    
    }

    protected void setBarcode(boolean barcode){
        this.barcode = barcode;
    }

    protected boolean getBarcode(){
        return barcode;    
    }

    protected void setLocked(boolean locked){
        this.locked = locked;
    }

    protected boolean getLocked(){
        return locked;    
    }

    protected void setImage(boolean image){
        this.image = image;
    }

    protected boolean getImage(){
        return image;    
    }

    protected void setAliginmentOrdinal(int aliginmentordinal){
        this.aliginmentOrdinal = aliginmentordinal;
    }

    protected int getAliginmentOrdinal(){
        return aliginmentOrdinal;    
    }

    
      /**
       * Measures the trimmed length, so surrounding spaces do not count: "  abc  " with maxLen 4
       * trims to length 3 and passes. A null value is not checked, which leaves blank checks to
       * isValueEmpty.
       */
      protected void isStringTooLong(String string, String fieldName, int maxLen){
        if(string == null){
            return;
        }
        if(string.trim().length() > maxLen){
            dataOk = false;
            dataErrors = dataErrors + "The value for " + fieldName + " is too long." + NEWLINE;
        }
    }
    
    /**
     * Null and all-space values are both treated as blank; "   " trims to length 0 and fails.
     */
    protected void isValueEmpty(String value, String fieldName){
        if(value == null){
            dataOk = false;
            dataErrors = dataErrors + "The field " + fieldName + " cannot be blank." + NEWLINE;
            return;
        }
        if(value.trim().length() == 0){
            dataOk = false;
            dataErrors = dataErrors + "The field " + fieldName + " cannot be blank." + NEWLINE;
        }
    }
    
    /**
     * Any value below 1 fails, so negative numbers also get the "cannot be zero" message.
     */
    protected void isValueEmpty(int value, String fieldName){
        if(value < 1){
            dataOk = false;
            dataErrors = dataErrors + "The field " + fieldName + " cannot be zero." + NEWLINE;
        }
    }

    protected void isValueEmpty(float value, String fieldName){
        // The threshold makes zero, negatives and tiny positives fail: 0.0005f is rejected and
        // 0.001f passes.
        if(value < 0.001f){
            dataOk = false;
            dataErrors = dataErrors + "The 'float' value for field, " + fieldName + ", is too small." + NEWLINE;
        }
    }
    
    protected void isValueEmpty(double value, String fieldName){
        if(value < 0.001){
            dataOk = false;
            dataErrors = dataErrors + "The 'double' value for field, " + fieldName + ", is too small." + NEWLINE;
        }
    }
    
    /**
     * A value longer than maxLen loses its surrounding spaces before the cut. So "  abcdef" with
     * maxLen 4 becomes "abcd", and "  abc  " with maxLen 4 becomes "abc". Null becomes "".
     */
    protected String autoTrimString(String value, int maxLen){
        if(value == null){
            return "";
        }
        // A value of maxLen characters or fewer comes back unchanged, spaces included; " ab " with
        // maxLen 4 keeps both spaces.
        if(value.length() > maxLen){
            value = value.trim();
            // Math.min is needed because trimming can leave fewer than maxLen characters, and
            // substring would throw past the end.
            value = value.substring(0, Math.min(maxLen, value.length()));
            return value;
        }
        return value;
    }
    
    /**
     * The comparison is strict, so a value equal to minValue passes.
     */
    protected void isValueTooLow(double value, String fieldName, double minValue){
        if(value < minValue){
            dataOk = false;
            dataErrors = dataErrors + "The value for field, " + fieldName + ", is less than the minimum value allowed." + NEWLINE;
        }
    }
    
    /**
     * The comparison is strict, so a value equal to maxValue passes.
     */
    protected void isValueTooHigh(double value, String fieldName, double maxValue){
        if(value > maxValue){
            dataOk = false;
            dataErrors = dataErrors + "The value for field, " + fieldName + ", is greater than the maximum value allowed." + NEWLINE;
        }
    }

    /**
     * Returns 0 when the statement cannot be prepared, for example when the table does not exist.
     */
    public int getColumnCountFromTable(String tableName){
        Connection conn = openDatabaseConnection();
        int columnCount = 0;
        ResultSetMetaData rsmd = null;
        try {
                String sql = "SELECT * FROM " + tableName;
                                /*By using a "SELECT *" we can get the ResultSetMetaData for a table name
                                using the connection; the query itself is never executed*/

                PreparedStatement preparedStmt = null;
                preparedStmt = conn.prepareStatement(sql);
                // The metadata comes from the prepared statement alone, so the column count is
                // known without fetching any rows.
                rsmd = preparedStmt.getMetaData();
                columnCount = rsmd.getColumnCount();
                preparedStmt.close();
        }
        catch (SQLException sqle) {
                sqle.printStackTrace();
        }
        finally{
                closeDatabaseConnection(conn);
        }
        return columnCount;
	}	
    
    /**
     * columnNameAndType is appended as written, so it must hold both the column name and its SQL
     * type. Returns false when the database rejects the alter.
     */
    public boolean addColumnToTable(String tableName, String columnNameAndType){
        String sql = "ALTER TABLE " + tableName + " ADD " + columnNameAndType;
		Connection conn = openDatabaseConnection();
		Statement stmt = null;
		boolean success = false;
		try {
			stmt = conn.createStatement();
			// Statement.execute returns true only when the result is a ResultSet, which ALTER TABLE
			// does not give; an alter that does not throw has added the column.
			stmt.execute(sql);
			success = true;
			stmt.close();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}
		finally{
			closeDatabaseConnection(conn);
		}
		return success;
    }
    
    /**
     * Returns true only when the statement ran without a SQLException; a missing table makes it
     * return false.
     */
    public boolean drop(String tableName){
        String sql = "DROP TABLE " + tableName;
		Connection conn = openDatabaseConnection();
		Statement stmt = null;
		boolean success = false;
		try {
			stmt = conn.createStatement();
			// As with ALTER, a DROP TABLE that does not throw has succeeded.
			stmt.execute(sql);
			success = true;
			stmt.close();
		} catch (SQLException sqle) {
			sqle.printStackTrace();
		}
		finally{
			closeDatabaseConnection(conn);
		}
		return success;
    }
    
    /**
     * Throws IllegalStateException, with the SQLException as its cause, if the connection cannot
     * be made.
     */
    protected Connection openDatabaseConnection(){
        Connection conn = null;
        try {
            // A new connection is made on every call; each caller must hand it back to
            // closeDatabaseConnection.
            conn = DriverManager.getConnection(getCallingDBURL());
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw new IllegalStateException("Unable to create the database connection: " + ex.getMessage(), ex);
        }
        return (conn);
    }

    protected void closeDatabaseConnection(Connection conn){
        try{					        
            // The isClosed check makes a second close of the same connection do nothing.
            if(!conn.isClosed()){
                conn.close();
            }
        }
        catch(SQLException se){
                se.printStackTrace();
        }
    }

    
    /**
     * Unlike the other database methods, this one lets a SQLException escape. If creation fails,
     * it leaves the connection and result set open.
     */
    public void createSAVEDFIELDOBJECT_TABLE() throws SQLException{
                String tableName = "SAVEDFIELDOBJECT";
		Connection conn = openDatabaseConnection();
		DatabaseMetaData dmd = conn.getMetaData();
		// Looks only in schema "APP", with any catalog and any table type. The name is upper case
		// because unquoted identifiers in the create statement are stored that way, and the lookup
		// matches names exactly.
		ResultSet rs = dmd.getTables(null, "APP", tableName, null);
		// No row from getTables means the table is absent, so it is created. An existing table is
		// left as it is, even if its columns differ from this definition.
		if(!rs.next()){//table doesn't exist
			Statement st = conn.createStatement();//create it
			// The tabs are only whitespace inside the SQL. ID is filled by the database starting
			// at 1, which is why the insert never supplies it.
			String createTableString = "create table "+tableName+ 
        		"("+
        			"ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1),"+
        			"\t\tfieldObjectId INT,"+
                            
        			"\t\tx1 FLOAT,"+
                            
        			"\t\tx2 FLOAT,"+
                            
        			"\t\ty1 FLOAT,"+
                            
        			"\t\ty2 FLOAT,"+
                            
        			"\t\tfontNameString VARCHAR(60),"+
                            
        			"\t\tfontSize FLOAT,"+
                            
        			"\t\tfontColour VARCHAR(30),"+
                            
        			"\t\tfieldText VARCHAR(200),"+
                            
        			"\t\tplaced BOOLEAN,"+
                            
        			"\t\tjobId INT,"+
                            
        			"\t\tname VARCHAR(100),"+
                            
        			"\t\tplacementPage INT,"+
                            
        			"\t\ttextRotation INT,"+
                            
        			"\t\tselected BOOLEAN,"+
                            
        			"\t\txStart INT,"+
                            
        			"\t\tqr BOOLEAN,"+
                            
        			"\t\tbarcode BOOLEAN,"+
                            
        			"\t\tlocked BOOLEAN,"+
                            
        			"\t\timage BOOLEAN,"+
                            
        			"\t\taliginmentOrdinal INT,"+
                            
        			"\t\tPRIMARY KEY (ID)"+
					"\t\t)";
			
			st.execute(createTableString);
			st.close();
		}
		rs.close();
		closeDatabaseConnection(conn);
	}
    
    /**
     * Returns the new row's generated ID, or 0 when nothing was inserted or a SQLException
     * occurred. The record to save is passed in and may be a different object from this one.
     */
    public int insertNewSavedFieldObject(SavedFieldObject savedFieldObject){
        int idInserted = 0;
        Connection conn = openDatabaseConnection();
        String tableName= "SAVEDFIELDOBJECT";
        PreparedStatement stmt = null;
        
        String query = "insert into "+tableName+
            "(fieldObjectId,x1,x2,y1,y2,fontNameString,fontSize,fontColour,fieldText,placed,jobId,name,placementPage,textRotation,selected,xStart,qr,barcode,locked,image,aliginmentOrdinal) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try{
            stmt = conn.prepareStatement(query,Statement.RETURN_GENERATED_KEYS);
            // The parameter index runs from 1 to 21 in the same order as the column list above, so
            // a new column must be added in both places at the same position.
            int i=1;
            stmt.setInt(i, savedFieldObject.getFieldObjectId());i++;
            stmt.setFloat(i, savedFieldObject.getX1());i++;
            stmt.setFloat(i, savedFieldObject.getX2());i++;
            stmt.setFloat(i, savedFieldObject.getY1());i++;
            stmt.setFloat(i, savedFieldObject.getY2());i++;
            stmt.setString(i, savedFieldObject.getFontNameString());i++;
            stmt.setFloat(i, savedFieldObject.getFontSize());i++;
            stmt.setString(i, savedFieldObject.getFontColour());i++;
            stmt.setString(i, savedFieldObject.getFieldText());i++;
            stmt.setBoolean(i, savedFieldObject.getPlaced());i++;
            stmt.setInt(i, savedFieldObject.getJobId());i++;
            stmt.setString(i, savedFieldObject.getName());i++;
            stmt.setInt(i, savedFieldObject.getPlacementPage());i++;
            stmt.setInt(i, savedFieldObject.getTextRotation());i++;
            stmt.setBoolean(i, savedFieldObject.getSelected());i++;
            stmt.setInt(i, savedFieldObject.getXStart());i++;
            stmt.setBoolean(i, savedFieldObject.getQr());i++;
            stmt.setBoolean(i, savedFieldObject.getBarcode());i++;
            stmt.setBoolean(i, savedFieldObject.getLocked());i++;
            stmt.setBoolean(i, savedFieldObject.getImage());i++;
            stmt.setInt(i, savedFieldObject.getAliginmentOrdinal());i++;
            int x = stmt.executeUpdate();
            // Keys are read only when exactly one row was inserted. If several keys came back, the
            // loop would keep the last one.
            if(x == 1){
                ResultSet rs = stmt.getGeneratedKeys();
                while(rs.next()){
                    idInserted = rs.getInt(1);
                }
                rs.close();
            }
                stmt.close();
        }
        catch(SQLException sqle){
                sqle.printStackTrace();
        }
        finally{
                closeDatabaseConnection(conn);
        }
        return idInserted;
    }
    
    /**
     * Returns rows whose jobId equals the argument, in ascending ID order, as new objects bound to
     * this object's URL. The list is empty when nothing matches or a SQLException occurs.
     */
    public ArrayList<SavedFieldObject> selectAllSavedFieldObjectObjectsFromDatabase(int jobId){
        ArrayList<SavedFieldObject> allObjectsAL = new ArrayList<SavedFieldObject>();
        SavedFieldObject savedFieldObject = null;
        ResultSet res = null;
        String tableName = "SAVEDFIELDOBJECT";
        // The int jobId is written straight into the SQL text, so no parameter is bound.
        String sql = "SELECT * FROM  " + tableName + " WHERE jobId = "+jobId+" ORDER BY ID";
        Connection conn = openDatabaseConnection();
        PreparedStatement preparedStmt = null;
        try {
            preparedStmt = conn.prepareStatement(sql);
            res = preparedStmt.executeQuery();
            while (res.next()) {
                // Each new object runs the constructor's table check, so reading n rows opens n
                // extra connections.
                savedFieldObject = new SavedFieldObject(this.getCallingDBURL());
                savedFieldObject.setId(res.getInt("id"));
                savedFieldObject.setFieldObjectId(res.getInt("fieldObjectId"));
                savedFieldObject.setX1(res.getFloat("x1"));
                savedFieldObject.setX2(res.getFloat("x2"));
                savedFieldObject.setY1(res.getFloat("y1"));
                savedFieldObject.setY2(res.getFloat("y2"));
                // Values go through the validating setters, so an over-long stored string also
                // marks the new object's dataOk as false.
                savedFieldObject.setFontNameString(res.getString("fontNameString"));
                savedFieldObject.setFontSize(res.getFloat("fontSize"));
                savedFieldObject.setFontColour(res.getString("fontColour"));
                savedFieldObject.setFieldText(res.getString("fieldText"));
                savedFieldObject.setPlaced(res.getBoolean("placed"));
                savedFieldObject.setJobId(res.getInt("jobId"));
                savedFieldObject.setName(res.getString("name"));
                savedFieldObject.setPlacementPage(res.getInt("placementPage"));
                savedFieldObject.setTextRotation(res.getInt("textRotation"));
                savedFieldObject.setSelected(res.getBoolean("selected"));
                savedFieldObject.setXStart(res.getInt("xStart"));
                savedFieldObject.setQr(res.getBoolean("qr"));
                savedFieldObject.setBarcode(res.getBoolean("barcode"));
                savedFieldObject.setLocked(res.getBoolean("locked"));
                savedFieldObject.setImage(res.getBoolean("image"));
                savedFieldObject.setAliginmentOrdinal(res.getInt("aliginmentOrdinal"));
                allObjectsAL.add(savedFieldObject);
            }
            res.close();
            preparedStmt.close();
        }
        catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        finally{
            closeDatabaseConnection(conn);
        }
        return allObjectsAL;
    }
    
    /**
     * Returns null when no row has this ID or a SQLException occurs. Because ID is the primary
     * key, the loop runs at most once.
     */
    public SavedFieldObject selectSavedFieldObjectByID(int id){
        SavedFieldObject savedFieldObject = null;
        ResultSet res = null;
        String tableName = "SAVEDFIELDOBJECT";
        String sql = "SELECT * FROM "+tableName+" WHERE Id ="+id;
        Connection conn = openDatabaseConnection();
        PreparedStatement preparedStmt = null;
        try {
            preparedStmt = conn.prepareStatement(sql);
            res = preparedStmt.executeQuery();
            while (res.next()) {
                savedFieldObject = new SavedFieldObject(this.getCallingDBURL());
                savedFieldObject.setId(res.getInt("id"));
                savedFieldObject.setFieldObjectId(res.getInt("fieldObjectId"));
                savedFieldObject.setX1(res.getFloat("x1"));
                savedFieldObject.setX2(res.getFloat("x2"));
                savedFieldObject.setY1(res.getFloat("y1"));
                savedFieldObject.setY2(res.getFloat("y2"));
                savedFieldObject.setFontNameString(res.getString("fontNameString"));
                savedFieldObject.setFontSize(res.getFloat("fontSize"));
                savedFieldObject.setFontColour(res.getString("fontColour"));
                savedFieldObject.setFieldText(res.getString("fieldText"));
                savedFieldObject.setPlaced(res.getBoolean("placed"));
                savedFieldObject.setJobId(res.getInt("jobId"));
                savedFieldObject.setName(res.getString("name"));
                savedFieldObject.setPlacementPage(res.getInt("placementPage"));
                savedFieldObject.setTextRotation(res.getInt("textRotation"));
                savedFieldObject.setSelected(res.getBoolean("selected"));
                savedFieldObject.setXStart(res.getInt("xStart"));
                savedFieldObject.setQr(res.getBoolean("qr"));
                savedFieldObject.setBarcode(res.getBoolean("barcode"));
                savedFieldObject.setLocked(res.getBoolean("locked"));
                savedFieldObject.setImage(res.getBoolean("image"));
                savedFieldObject.setAliginmentOrdinal(res.getInt("aliginmentOrdinal"));
            }
            res.close();
            preparedStmt.close();
        }
        catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        finally{
            closeDatabaseConnection(conn);
        }
        return savedFieldObject;
    }
    
    /**
     * Returns the number of rows removed: 1 for an existing ID, 0 for an unknown ID or after a
     * SQLException.
     */
    public int deleteSavedFieldObjectByID(int id){
        int delete = 0;
        String tableName = "SAVEDFIELDOBJECT";
        String sql = "DELETE FROM "+tableName+" WHERE Id ="+id;
        Connection conn = openDatabaseConnection();
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            delete = stmt.executeUpdate(sql);
            stmt.close();
        }
        catch (SQLException sqle){
            sqle.printStackTrace();
        }
        finally{
            closeDatabaseConnection(conn);
        }
        return delete;
    }
    
    /**
     * Writes every column of the given record over the row whose ID equals its getId(). Returns
     * the number of rows changed, so 0 means no such ID or a failure.
     */
    public int updateSavedFieldObjectByID(SavedFieldObject savedFieldObject){
        int update = 0;
        String tableName = "SAVEDFIELDOBJECT";
        // The mixed-case column names here match the lower-case ones in the create statement
        // because unquoted identifiers are not case sensitive.
        String sql = "UPDATE "+tableName+" SET FieldObjectId=?, X1=?, X2=?, Y1=?, Y2=?, FontNameString=?, FontSize=?, FontColour=?, FieldText=?, Placed=?, JobId=?, Name=?, PlacementPage=?, TextRotation=?, Selected=?, XStart=?, Qr=?, Barcode=?, Locked=?, Image=?, AliginmentOrdinal=? WHERE Id=?";
        Connection conn = openDatabaseConnection();
        PreparedStatement stmt = null;
        try {
            stmt = conn.prepareStatement(sql);
            int i=1;
            stmt.setInt(i, savedFieldObject.getFieldObjectId());i++;
            stmt.setFloat(i, savedFieldObject.getX1());i++;
            stmt.setFloat(i, savedFieldObject.getX2());i++;
            stmt.setFloat(i, savedFieldObject.getY1());i++;
            stmt.setFloat(i, savedFieldObject.getY2());i++;
            stmt.setString(i, savedFieldObject.getFontNameString());i++;
            stmt.setFloat(i, savedFieldObject.getFontSize());i++;
            stmt.setString(i, savedFieldObject.getFontColour());i++;
            stmt.setString(i, savedFieldObject.getFieldText());i++;
            stmt.setBoolean(i, savedFieldObject.getPlaced());i++;
            stmt.setInt(i, savedFieldObject.getJobId());i++;
            stmt.setString(i, savedFieldObject.getName());i++;
            stmt.setInt(i, savedFieldObject.getPlacementPage());i++;
            stmt.setInt(i, savedFieldObject.getTextRotation());i++;
            stmt.setBoolean(i, savedFieldObject.getSelected());i++;
            stmt.setInt(i, savedFieldObject.getXStart());i++;
            stmt.setBoolean(i, savedFieldObject.getQr());i++;
            stmt.setBoolean(i, savedFieldObject.getBarcode());i++;
            stmt.setBoolean(i, savedFieldObject.getLocked());i++;
            stmt.setBoolean(i, savedFieldObject.getImage());i++;
            stmt.setInt(i, savedFieldObject.getAliginmentOrdinal());i++;
            // The 22nd parameter is the WHERE key. It comes last because it follows the 21 SET
            // parameters in the SQL text.
            stmt.setInt(i, savedFieldObject.getId());i++;
            update = stmt.executeUpdate();
            stmt.close();
        }
        catch(SQLException sqle){
            sqle.printStackTrace();
        }
        finally{
            closeDatabaseConnection(conn);
        }
        return update;
    }
    
    /**
     * Finds rows where any of the four text columns contains the search text in any letter case,
     * across all jobs and in the database's own order. A "%" or "_" typed in the search text acts
     * as a LIKE wildcard.
     */
    public ArrayList<SavedFieldObject> seearchSavedFieldObjectObjectsInDatabase(String searchString){
        ArrayList<SavedFieldObject> allObjectsAL = new ArrayList<SavedFieldObject>();
        SavedFieldObject savedFieldObject = null;
        ResultSet res = null;
        String tableName = "SAVEDFIELDOBJECT";
                 String sql = "SELECT * FROM " +tableName+
            			" WHERE UPPER(FontNameString) LIKE ?"+ " OR UPPER(FontColour) LIKE ?"+ " OR UPPER(FieldText) LIKE ?"+ " OR UPPER(Name) LIKE ?";
        // the search text is passed as a bound, upper-cased pattern
        String pattern = ("%"+searchString+"%").toUpperCase();
        Connection conn = openDatabaseConnection();
        PreparedStatement preparedStmt = null;
        try {
            preparedStmt = conn.prepareStatement(sql);
            preparedStmt.setString(1, pattern);
            preparedStmt.setString(2, pattern);
            preparedStmt.setString(3, pattern);
            preparedStmt.setString(4, pattern);
            res = preparedStmt.executeQuery();
            while (res.next()) {
                savedFieldObject = new SavedFieldObject(this.getCallingDBURL());
                savedFieldObject.setId(res.getInt("id"));
                savedFieldObject.setFieldObjectId(res.getInt("fieldObjectId"));
                savedFieldObject.setX1(res.getFloat("x1"));
                savedFieldObject.setX2(res.getFloat("x2"));
                savedFieldObject.setY1(res.getFloat("y1"));
                savedFieldObject.setY2(res.getFloat("y2"));
                savedFieldObject.setFontNameString(res.getString("fontNameString"));
                savedFieldObject.setFontSize(res.getFloat("fontSize"));
                savedFieldObject.setFontColour(res.getString("fontColour"));
                savedFieldObject.setFieldText(res.getString("fieldText"));
                savedFieldObject.setPlaced(res.getBoolean("placed"));
                savedFieldObject.setJobId(res.getInt("jobId"));
                savedFieldObject.setName(res.getString("name"));
                savedFieldObject.setPlacementPage(res.getInt("placementPage"));
                savedFieldObject.setTextRotation(res.getInt("textRotation"));
                savedFieldObject.setSelected(res.getBoolean("selected"));
                savedFieldObject.setXStart(res.getInt("xStart"));
                savedFieldObject.setQr(res.getBoolean("qr"));
                savedFieldObject.setBarcode(res.getBoolean("barcode"));
                savedFieldObject.setLocked(res.getBoolean("locked"));
                savedFieldObject.setImage(res.getBoolean("image"));
                savedFieldObject.setAliginmentOrdinal(res.getInt("aliginmentOrdinal"));
                allObjectsAL.add(savedFieldObject);
            }
            res.close();
            preparedStmt.close();
        }
        catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        finally{
            closeDatabaseConnection(conn);
        }
        return allObjectsAL;
    }
    
    

    /**
     * Returns null when no row has this fieldObjectId. When several rows share it, each overwrites
     * the last, so the row read last is returned.
     */
    public SavedFieldObject selectSavedFieldObjectByFieldObjectId(int value){
        SavedFieldObject savedFieldObject = null;
        ResultSet res = null;
        String tableName = "SAVEDFIELDOBJECT";

        String sql = "SELECT * FROM "+tableName+" WHERE FieldObjectId ="+value;
        Connection conn = openDatabaseConnection();
        PreparedStatement preparedStmt = null;
        try {
            preparedStmt = conn.prepareStatement(sql);
            res = preparedStmt.executeQuery();
            while (res.next()) {
                savedFieldObject = new SavedFieldObject(this.getCallingDBURL());
                savedFieldObject.setId(res.getInt("id"));
                savedFieldObject.setFieldObjectId(res.getInt("fieldObjectId"));
                savedFieldObject.setX1(res.getFloat("x1"));
                savedFieldObject.setX2(res.getFloat("x2"));
                savedFieldObject.setY1(res.getFloat("y1"));
                savedFieldObject.setY2(res.getFloat("y2"));
                savedFieldObject.setFontNameString(res.getString("fontNameString"));
                savedFieldObject.setFontSize(res.getFloat("fontSize"));
                savedFieldObject.setFontColour(res.getString("fontColour"));
                savedFieldObject.setFieldText(res.getString("fieldText"));
                savedFieldObject.setPlaced(res.getBoolean("placed"));
                savedFieldObject.setJobId(res.getInt("jobId"));
                savedFieldObject.setName(res.getString("name"));
                savedFieldObject.setPlacementPage(res.getInt("placementPage"));
                savedFieldObject.setTextRotation(res.getInt("textRotation"));
                savedFieldObject.setSelected(res.getBoolean("selected"));
                savedFieldObject.setXStart(res.getInt("xStart"));
                savedFieldObject.setQr(res.getBoolean("qr"));
                savedFieldObject.setBarcode(res.getBoolean("barcode"));
                savedFieldObject.setLocked(res.getBoolean("locked"));
                savedFieldObject.setImage(res.getBoolean("image"));
                savedFieldObject.setAliginmentOrdinal(res.getInt("aliginmentOrdinal"));
            }
            res.close();
            preparedStmt.close();
        }
        catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        finally{
            closeDatabaseConnection(conn);
        }
        return savedFieldObject;
    }
    
    
    /**
     * Returns one more than the largest fieldObjectId, for example 42 when the maximum is 41.
     * Returns -1 if a SQLException occurs before the floor below is reached.
     */
    public int getNextNumber(){
        int nextNumber = -1;
        Connection conn = openDatabaseConnection();
        String tableName = "SAVEDFIELDOBJECT";
        String sql = "SELECT MAX(fieldObjectId) AS fieldObjectId FROM "+tableName;
        try {
            Statement selectNumber = conn.createStatement();
            ResultSet res = selectNumber.executeQuery(sql);
            while(res.next()) {
                // MAX over an empty table gives SQL NULL, which getInt reads as 0, so an empty
                // table yields 1.
                nextNumber = res.getInt("fieldObjectId") + 1;
            }
            if (res != null){
                try{ res.close();
                }catch (SQLException e) { }
            }
            if (selectNumber != null){
                try {selectNumber.close(); }
                catch (SQLException e){}
            }
            // Also raises a negative or missing result to 1, so a successful call never returns
            // less than 1.
            if(nextNumber < 1){
                nextNumber = 1;//nothing was read, start numbering at 1
            }
        } 
        catch (SQLException sqle) {
            sqle.printStackTrace();
        }
        finally{
            closeDatabaseConnection(conn);
        }
        return nextNumber;
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("id value => "+this.id+String.format("%n"));
        sb.append("fieldObjectId value => "+this.fieldObjectId+String.format("%n"));
        sb.append("x1 value => "+this.x1+String.format("%n"));
        sb.append("x2 value => "+this.x2+String.format("%n"));
        sb.append("y1 value => "+this.y1+String.format("%n"));
        sb.append("y2 value => "+this.y2+String.format("%n"));
        sb.append("fontNameString value => "+this.fontNameString+String.format("%n"));
        sb.append("fontSize value => "+this.fontSize+String.format("%n"));
        sb.append("fontColour value => "+this.fontColour+String.format("%n"));
        sb.append("fieldText value => "+this.fieldText+String.format("%n"));
        sb.append("placed value => "+this.placed+String.format("%n"));
        sb.append("jobId value => "+this.jobId+String.format("%n"));
        sb.append("name value => "+this.name+String.format("%n"));
        sb.append("placementPage value => "+this.placementPage+String.format("%n"));
        sb.append("textRotation value => "+this.textRotation+String.format("%n"));
        sb.append("selected value => "+this.selected+String.format("%n"));
        sb.append("xStart value => "+this.xStart+String.format("%n"));
        sb.append("qr value => "+this.qr+String.format("%n"));
        sb.append("barcode value => "+this.barcode+String.format("%n"));
        sb.append("locked value => "+this.locked+String.format("%n"));
        sb.append("image value => "+this.image+String.format("%n"));
        sb.append("aliginmentOrdinal value => "+this.aliginmentOrdinal+String.format("%n"));
        return sb.toString();
    }

    public String getCallingDBURL() {
        return callingDBURL;
    }

    /**
     * Later calls connect to the new URL, but the table check ran only in the constructor, against
     * the URL given there.
     */
    public void setCallingDBURL(String callingDBURL) {
        this.callingDBURL = callingDBURL;
    }

    public boolean isDatamatrix() {
        return datamatrix;
    }

    public void setDatamatrix(boolean datamatrix) {
        this.datamatrix = datamatrix;
    }

}
