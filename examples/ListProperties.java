import com.bravezo.properties.PropertiesManager;

/**
 * Lists every property set in a folder with its comment and entries. After the build, run it as
 * {@code java -cp target/classes examples/ListProperties.java DIR/}.
 */
public class ListProperties {
	/** Loads the folder given as the only argument and prints each set.
	 * @param pArgs The folder, ending with a separator
	 * @throws Exception When a file of the folder cannot be read */
	public static void main(final String[] pArgs) throws Exception {
		if (pArgs.length != 1) {
			System.out.println("Usage: java -cp target/classes examples/ListProperties.java DIR/");
			return;
		}
		PropertiesManager.loadProperties(pArgs[0]);
		final String[] lKeys = PropertiesManager.getKeys();
		if (lKeys == null) {
			System.out.println("No property sets in " + pArgs[0]);
			return;
		}
		for (final String lName : lKeys) {
			System.out.println(lName + " (" + PropertiesManager.getPropertiesComment(lName) + "): " + PropertiesManager.getProperties(lName));
		}
	}
}
