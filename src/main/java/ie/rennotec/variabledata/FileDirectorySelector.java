package ie.rennotec.variabledata;

/**
 * Holds no members of its own; it only takes on the shared constants.
 */
public class FileDirectorySelector implements SharedVariableInterface {

}//end of class
