/**
 * Publically accessible class that generates text or HTML formated mazes based
 * on command line parameters.
 * 
 */
public class MazeGenerator {
    public static void main(String[] args) {
    	int mazeWidth = 10;
		int mazeHeight = 10;
		char textSymbol = '\u2588';
		boolean showHTML = false;

    	// If a height and width has been specified, use that instead
    	if(args.length >= 2) {
    		// Width comes first, then height. A non-numeric value makes parseInt throw
    		// NumberFormatException, and a single argument is ignored.
    		mazeWidth = Integer.parseInt(args[0]);
    		mazeHeight = Integer.parseInt(args[1]);
    	}

		// "html" selects HTML output; otherwise use the first char as the block.
		// Defaults to the full block character.
		if(args.length >= 3) {
			if(args[2].equals("html")) {
				showHTML = true;
			} else {
				textSymbol = args[2].charAt(0);
			}
		}

    	// Generate a new maze, set some settings
    	Maze m = new Maze(mazeWidth, mazeHeight);
		// Only toText uses this symbol. HTML output ignores it.
		m.txtBlock = textSymbol;

    	// Generate the random maze
		m.generateDepthFirstSearch();

		if(showHTML == false) {
			m.toText();
		} else {
			m.toHTML();
		}
	}
}
