package ie.rennotec.variabledata;

public class TextFormatter{

	protected static String convertTextToLowerCase(String text){text=text.toLowerCase();return text;}//LOWERCASE

	protected static String capitaliseText(String text){text=text.toUpperCase();return text;}//UPPERCASE

	protected static String convertTextToHeading(String text){text=text.toLowerCase();String[] textArray=text.trim().split(" +");String recompiled= "";
		// The text is trimmed first so no word is empty. The result always ends with a trailing
		// space.
		for(String s : textArray){String x= s.substring(0, 1);x= x.toUpperCase();s= s.substring(1);s= x+s;recompiled+= s+ " ";}return recompiled;}//TITLECASE

	protected static String convertTextToSentences(String text){text=text.toLowerCase();text=text.replace(".", "££@@");//SENTENCES
		// Each piece is prefixed so that index 2 is its first letter; pieces with no letter after
		// the prefix are dropped.
		String[] textArray= text.split("£{2}");textArray[0]= "@@"+textArray[0];String recompiled= "";for(String s : textArray){
			if(s.trim().length() >= 3){if(s.substring(2, 3).equals(" ")){s= s.substring(0, 2)+ s.substring(3);}String x= s.substring(2, 3);
				x= x.toUpperCase();s= s.substring(3);s= x+s;s= s.trim();recompiled+= s+ ". ";
			}}return recompiled;}
}
