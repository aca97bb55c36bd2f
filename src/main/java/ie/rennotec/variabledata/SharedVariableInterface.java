/*
 * Shared constants and default helper methods that implementing classes inherit: file and folder
 * paths built from the user's home folder and the platform file separator, delimiter and format
 * strings, and date, text-file and unit helpers. The date helpers convert java.util.Date values to
 * java.time types through the fixed zone zone1. They format dates as semicolon-separated field
 * strings, which the week builders join across several days. The path constants are interface
 * fields, computed once when the interface is initialised, so later changes to user.home are not
 * seen.
 */
package ie.rennotec.variabledata;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public interface SharedVariableInterface {

	enum Direction{HOR_RIGHT, HOR_LEFT, VER_DOWN, VER_UP};
	enum TEXT{LEFT, CENTRE, RIGHT};
	enum CASE{NONE, CAPS, LOWER, TITLE, SENTENCE};
	String VDAT = ".vdat";
	String SEP = ";";
	String version = "2.8.0.9";
	int versionInt = 2809;
	String APP_NAME = "Variable_Data_Module";
	int D_N = 32;

	//ENVIRONMENTAL VARIABLES
	String NEWLINE= String.format("%n");
	/**
	 * The escape is doubled, so TAB holds a backslash followed by t, two characters, not a tab
	 * character.
	 */
	String TAB= String.format("\\t");
	String TAB2= String.format("/t");
	String COLON= String.format(":");
	String SEMICOLON= String.format(";");
	String COMMA= String.format(",");
	String AUTO="AUTO";
	String[] DELIMITERS= {AUTO,TAB2,TAB,SEMICOLON,COLON};
	/**
	 * The two arrays have five and six entries; only DELIMITERS2 has a comma entry.
	 */
	String[] DELIMITERS2= {AUTO,"TAB","TAB 2","SEMICOLON","COLON","COMMA"};
	
	/**
	 * Filesystem paths below are joined with this platform separator, while classpath resource
	 * paths use PACKAGE_FILE_SEPARATOR, which is always "/".
	 */
	String FILE_SEPARATOR= System.getProperty("file.separator");
	String PACKAGE_FILE_SEPARATOR= "/";
	
	/**
	 * A classpath resource folder that starts and ends with "/", so a file name can be appended
	 * directly.
	 */
	String PACKAGE_FONTS= PACKAGE_FILE_SEPARATOR+"ie"+PACKAGE_FILE_SEPARATOR+"pyxis"+PACKAGE_FILE_SEPARATOR+"xd"+PACKAGE_FILE_SEPARATOR+"fonts"+PACKAGE_FILE_SEPARATOR;
	
	String HOME_FOLDER = System.getProperty("user.home");
	
	String PYXIS_PATH= "PYXIS";
	String DOCUMENTS= "Documents";
	String PYXIS_VARDATA_WORKING_DIRECTORY= "Pyxis_Variable_Data_Working_Directory";
	String PYXIS_VARDATA_PREFS_DIRECTORY= "Pyxis_Variable_Data_Preferences_Directory";
	String SAMPLE_FONTS_FOLDER= "FONTS";
	
	String FONTS_REMOVED= "Fonts Removed";		
	
	/**
	 * Each PATH_TO_ constant has a FULL_PATH_TO_ twin that differs only by a trailing separator,
	 * ready for a file name to be appended.
	 */
	String PATH_TO_REMOVED_FONTS= HOME_FOLDER+FILE_SEPARATOR+PYXIS_PATH+FILE_SEPARATOR+FONTS_REMOVED;
	String FULL_PATH_TO_REMOVED_FONTS= HOME_FOLDER+FILE_SEPARATOR+PYXIS_PATH+FILE_SEPARATOR+FONTS_REMOVED+FILE_SEPARATOR;
	String PATH_TO_WORKING_DIRECTORY= HOME_FOLDER+FILE_SEPARATOR+PYXIS_PATH+FILE_SEPARATOR+PYXIS_VARDATA_WORKING_DIRECTORY;
	String PDF_EXTENSION= ".pdf";
	String PATH_TO_SAMPLE_FONTS= HOME_FOLDER+FILE_SEPARATOR+PYXIS_PATH+FILE_SEPARATOR+SAMPLE_FONTS_FOLDER;
	String FULL_PATH_TO_SAMPLE_FONTS= HOME_FOLDER+FILE_SEPARATOR+PYXIS_PATH+FILE_SEPARATOR+SAMPLE_FONTS_FOLDER+FILE_SEPARATOR;
	String FULL_PATH_TO_WORKING_DIRECTORY= HOME_FOLDER+FILE_SEPARATOR+PYXIS_PATH+FILE_SEPARATOR+PYXIS_VARDATA_WORKING_DIRECTORY+FILE_SEPARATOR;
	String FULL_PATH_TO_PREFS_DIRECTORY= HOME_FOLDER+FILE_SEPARATOR+PYXIS_PATH+FILE_SEPARATOR+PYXIS_VARDATA_PREFS_DIRECTORY+FILE_SEPARATOR;
	String PREFS_FILE= "App_prefs.prop";
	String EMAIL_PREFS_FILE= "Email_prefs.prop";
	String BASE_DOCUMENT= "Base_Document.pdf";
	String IMAGES_FOLDER= "Variable_Data_Module_Preview_Images";
	String PDF_EXT= ".pdf";
	String PDF_EXT_UPPER= ".PDF";
	String APP_SUPPLIER= "Pyxis";
	String PREFERENCES_FOLDER= "Preferences";
	/**
	 * These folders sit under a second root, home/APP_SUPPLIER/APP_NAME, not under PYXIS_PATH.
	 */
	String PATH_TO_APP_PREFERENCES_FOLDER= HOME_FOLDER+FILE_SEPARATOR+APP_SUPPLIER+FILE_SEPARATOR+APP_NAME+FILE_SEPARATOR+PREFERENCES_FOLDER;
	String PATH_TO_APP_PREVIEW_IMAGES_FOLDER= HOME_FOLDER+FILE_SEPARATOR+APP_SUPPLIER+FILE_SEPARATOR+APP_NAME+FILE_SEPARATOR+IMAGES_FOLDER;
	String FULL_PATH_TO_APP_PREVIEW_IMAGES_FOLDER= HOME_FOLDER+FILE_SEPARATOR+APP_SUPPLIER+FILE_SEPARATOR+APP_NAME+FILE_SEPARATOR+IMAGES_FOLDER+FILE_SEPARATOR;
	
	String PATH_TO_MAC_FONTS= HOME_FOLDER+FILE_SEPARATOR+"Library"+FILE_SEPARATOR+"Fonts";
	/**
	 * Map.get gives null when SystemRoot is not set in the environment.
	 */
	String PATH_TO_PC_FONTS=System.getenv().get("SystemRoot");
	String FIELDS_CSV_FILE= "Fields.csv";

	String[] defaultColourSet= {"WHITE","BLACK","CYAN","MAGENTA","YELLOW","RED","GREEN","BLUE"};
	int HIT_BOX_SIZE= 10;
	
	String DATABASE_FOLDER= "PYXIS_VARIABLEDATA";
	String DATABASE_NAME= "PYXIS_VARIABLEDATA_Database";
	String HOME_PATH= System.getProperty("user.home");
	
	//MISC
	ZoneId zone1=ZoneId.of("Europe/Dublin");
	
	/**
	 * Prints day, month and four-digit year joined by hyphens; the time part of ldt is ignored.
	 */
	default String getFormattedDate(LocalDateTime ldt){ DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
		String dateformatted=formatter.format(ldt);return dateformatted;}
	
	/**
	 * Keeps only the time of day and prints 24-hour hours and minutes.
	 */
	default String getFormattedTime(LocalDateTime ldt) {LocalTime lt=LocalTime.from(ldt);DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
			String timeformatted=formatter.format(lt);return timeformatted;}
	
	/**
	 * Unlike the helpers below, SimpleDateFormat uses the JVM default time zone rather than zone1,
	 * so the same Date can show a different hour or day here.
	 */
	default String getFormattedDateWithTime(Date dateValue){SimpleDateFormat sdf=new SimpleDateFormat("dd MMM yyyy HH-mm");String date=sdf.format(dateValue);return date;}
	
	/**
	 * A Date is an instant, so its calendar day depends on the zone; converting through zone1 puts
	 * every Date-based helper below on the same day boundary.
	 */
	default LocalDate getLocalDate(Date date){LocalDate localDate=date.toInstant().atZone(zone1).toLocalDate();return localDate;}
	
	default String getLocalDateF1(Date date){LocalDate localDate=date.toInstant().atZone(zone1).toLocalDate();DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MMM-yyyy");
			return localDate.format(formatter);}
	
	/**
	 * Four fields: padded day, short month name, year and the unpadded month number; month names
	 * follow the default locale.
	 */
	default String getLocalDateF2(Date date){LocalDate localDate=date.toInstant().atZone(zone1).toLocalDate();DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd;MMM;yyyy;M");
			return localDate.format(formatter);}
	
	/**
	 * The short day name three times, then the narrow form, separated by semicolons.
	 */
	default String getLocalDateF3(Date date){LocalDate localDate=date.toInstant().atZone(zone1).toLocalDate();DateTimeFormatter formatter = DateTimeFormatter.ofPattern("E;EE;EEE;EEEEE");
	return localDate.format(formatter);}
	
	/**
	 * Returns the marker "SUNDAY" and prints a line for a Sunday, and an empty string for any
	 * other day.
	 */
	default String isSunday(LocalDate localDate){if(localDate.getDayOfWeek()==DayOfWeek.SUNDAY){System.out.println("Today is Sunday");return"SUNDAY";}else{return"";}}
	
	default String isWeekend(LocalDate localDate){if ((localDate.getDayOfWeek() == DayOfWeek.SATURDAY) || (localDate.getDayOfWeek() == DayOfWeek.SUNDAY)){if(localDate.getDayOfWeek()==DayOfWeek.SATURDAY){System.out.println("* Today is SATURDAY");}
		if(localDate.getDayOfWeek()==DayOfWeek.SUNDAY){System.out.println(" * Today is Sunday");}System.out.println(" ** WEEKEND **");return "SUNDAY";}else{return"";}}
	
	/**
	 * This LocalDate overload prints the month as a number, while the Date overload spells a short
	 * month name.
	 */
	default String getLocalDateF1(LocalDate localDate){DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");return localDate.format(formatter);}
	
	default String getLocalDateF2(LocalDate localDate){DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd;MMM;yyyy ; d; dd; D");return localDate.format(formatter);}
	
	default String getLocalDateF3(LocalDate localDate){DateTimeFormatter formatter = DateTimeFormatter.ofPattern("E;LLLL;MMMM;uuuu;EEEE;eeee;e;ee;EE");return localDate.format(formatter);}
	
	/**
	 * Eight date fields followed by eight "X" fields give 16 semicolon-separated fields, the same
	 * count as the two-day record from getSatAndSundTogether.
	 */
	default String getLocalDateF4FIRSTPASS(LocalDate localDate){DateTimeFormatter formatter = DateTimeFormatter.ofPattern("E;eeee;dd;MM;MMM;MMMM;yyyy;D");//8 items by ;
			String placeholder=";X;X;X;X;X;X;X;X";return localDate.format(formatter)+placeholder;}
	
	/**
	 * The same eight fields followed by six empty fields.
	 */
	default String getLocalDateF4(LocalDate localDate){DateTimeFormatter formatter = DateTimeFormatter.ofPattern("E;eeee;dd;MM;MMM;MMMM;yyyy;D");//8 items by ;
			String placeholder=";;;;;;";return localDate.format(formatter)+placeholder;}
	
	default boolean isWeekendDate(LocalDate localDate){if((localDate.getDayOfWeek()==DayOfWeek.SATURDAY)||(localDate.getDayOfWeek()==DayOfWeek.SUNDAY)){
			return true;}else{return false;}}
	
	/**
	 * Joins the eight-field record for localDate and the one for the next day with a semicolon, 16
	 * fields in all; the day of week is not checked, so passing a Saturday yields the Saturday and
	 * Sunday pair.
	 */
	default String getSatAndSundTogether(LocalDate localDate){StringBuilder weekendBuilder=new StringBuilder();
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("E;eeee;dd;MM;MMM;MMMM;yyyy;D");
			
		weekendBuilder.append(localDate.format(formatter)+";");
			localDate=localDate.plusDays(1);
		weekendBuilder.append(localDate.format(formatter));
		return weekendBuilder.toString();}
	
	default String getFullWeekSetMonToSunday(LocalDate localDate, LocalDate endLd){StringBuilder fullWeekBuilder=new StringBuilder();
		
		// Moves forward to the first Monday on or after localDate; a Monday is kept as it is.
		while(localDate.getDayOfWeek()!=DayOfWeek.MONDAY){localDate=localDate.plusDays(1);}
		// Nothing is produced when that Monday is on or after endLd.
		if(!localDate.isBefore(endLd)) {return "";}
		
		// The trailing semicolon ends each day with a separator, so the days run on without extra
		// joining code.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("E;eeee;dd;MM;MMM;MMMM;yyyy;D;");
				
		boolean build=true;
		// endLd is exclusive: the loop stops once the next date reaches or passes it, which can
		// cut a week short. From a Thursday with endLd fourteen days later, the output covers the
		// next Monday through the Wednesday before endLd, ten days, with a line break after the
		// Sunday.
		while(build){
			if(localDate.getDayOfWeek()!=DayOfWeek.SUNDAY){fullWeekBuilder.append(localDate.format(formatter));localDate=localDate.plusDays(1);
			}else{fullWeekBuilder.append(localDate.format(formatter)+NEWLINE);localDate=localDate.plusDays(1);}
			
			if(localDate.isEqual(endLd)||localDate.isAfter(endLd)){build=false;}
		}
		return fullWeekBuilder.toString();}
	
	default String isWeekend1(LocalDate localDate){if ((localDate.getDayOfWeek() == DayOfWeek.SATURDAY) || (localDate.getDayOfWeek() == DayOfWeek.SUNDAY)){if(localDate.getDayOfWeek()==DayOfWeek.SATURDAY){System.out.println("* Today is SATURDAY");}
	if(localDate.getDayOfWeek()==DayOfWeek.SUNDAY){System.out.println(" * Today is Sunday");}System.out.println(" ** WEEKEND **");return "SUNDAY";}else{return"";}}
	
	default LocalTime getLocalTime(Date date){ Instant current=date.toInstant(); 
		// The time of day of the instant as seen in zone1.
		ZonedDateTime localTime=current.atZone(zone1); return localTime.toLocalTime();}
	
	default LocalDateTime getLocalDateTime(Date date){Instant current=date.toInstant();LocalDateTime localDateTime=LocalDateTime.ofInstant(current,zone1);
		return localDateTime;}
	
	default Date getDateNow(){Date now=new Date();return now;}
	
	/**
	 * Writes text's bytes in the platform default charset, replacing any file at path. A failure
	 * prints the stack trace and shows a warning dialog, and nothing is thrown to the caller; the
	 * finally block closes the stream again, which has no effect if it is already closed.
	 */
	default void saveDataFile(String text, String path){FileOutputStream outFile=null;try{outFile=new FileOutputStream(path);outFile.write(text.getBytes());outFile.flush();outFile.close();}
		catch(Exception e){e.printStackTrace();new GlobalWorker().showWarningMessage("Error saving the file. "+e,"File Error",null);}
		finally{try {if(outFile!=null){outFile.close();}}catch(IOException e){e.printStackTrace();}}}
	
	/**
	 * Drops one trailing separator, so "/home/user/" becomes "/home/user"; null and texts of up to
	 * two characters, such as a root "/", come back unchanged.
	 */
	default String removeEndPathSeperator(String text){if(text != null && text.length() > 2 && text.trim().endsWith(FILE_SEPARATOR)){text= text.substring(0, text.length()-1);}return text;}
	
	/**
	 * One pass over non-overlapping pairs, so "a///b" becomes "a//b".
	 */
	default String replaceDoubleFileSeps(String text){text= text.replace(FILE_SEPARATOR+FILE_SEPARATOR, FILE_SEPARATOR);return text;}
	
	/**
	 * One inch is 72 points and 25.4 mm, so 10 mm gives about 28.35 points.
	 */
	default float getPointsFromMM(float mm){float points= mm * 72/25.4f;return points;}
	
	/**
	 * The inverse of getPointsFromMM: 72 points give 25.4 mm.
	 */
	default float getMMfromPOINTS(float pt){float mm= pt * 25.4f/72f;return mm;}

}
