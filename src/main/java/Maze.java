import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class Maze {

	char txtBlank = ' ';

	char txtBlock = '\u2588';

	/**
	 * Indexed as [x][y], with x from 0 to width-1 and y from 0 to height-1.
	 */
	Block grid[][];

	int width;
	int height;

	/* Generator */
	Random rand = new Random();

	/**
	 * Constructor to generate a blank 2D array.
	 *
	 */
	public Maze(int width, int height) {
		this.height = height;
		this.width = width;
		this.grid = new Block[this.width][this.height];

		for (int y = 0; y < this.height; y++) {
			for (int x = 0; x < this.width; x++) {
				this.grid[x][y] = new Block();

				// Edge cells must not join outward, or toText would open the outer wall and toHTML
				// would leave out the outer border.
				if (y == this.height - 1) {
					this.grid[x][y].join_bottom = false;
				}

				if (x == this.width - 1) {
					this.grid[x][y].join_right = false;
				}
			}
		}

	}

	/**
	 * Generates a text representation of the maze and prints it out.
	 *
	 */
	public void toText() {

		// Here we define a temporary array of chars that is double the size of the
		// Block[][] maze
		// We do this so that there's the space required to join the Blocks together
		// with a path.
		int textwidth = (width * 2) + 1;
		// Cell (x, y) sits at text position (2x+1, 2y+1), with wall slots between cells. A 10 by
		// 10 maze gives 21 by 21 characters.
		int textheight = (height * 2) + 1;

		char mazetext[][] = new char[textwidth][textheight];

		// Setup the blank maze, pre-fill it with block char
		for (int y = 0; y < textheight; y++) {
			for (int x = 0; x < textwidth; x++) {
				mazetext[x][y] = txtBlock;
			}
		}

		// Make an entrance
		mazetext[0][1] = ' ';

		// and an exit
		mazetext[textwidth - 1][textheight - 2] = ' ';

		for (int y = 0; y < this.height; y++) {
			for (int x = 0; x < this.width; x++) {

				// Slot in the correct char for this coordinate
				mazetext[(x * 2) + 1][(y * 2) + 1] = ' ';

				// Join this block to the block underneath
				if (this.grid[x][y].join_bottom) {
					mazetext[(x * 2) + 1][(y * 2) + 2] = ' ';
				}

				// Join this block to the block to the right
				if (this.grid[x][y].join_right) {
					// In the last column this lands on the outer wall, which is why the
					// constructor clears join_right there.
					mazetext[(x * 2) + 2][(y * 2) + 1] = ' ';
				}
			}
		}

		// Then finally print out the maze
		for (int y = 0; y < textheight; y++) {
			for (int x = 0; x < textwidth; x++) {
				// The array is indexed [x][y], so y must stay the outer loop to print row by row.
				System.out.print(mazetext[x][y]);
			}

			System.out.print('\n');
		}
	}

	/**
	 * Generates an HTML representation of the maze and prints it out.
	 *
	 */
	public void toHTML() {

		// Print out header of html
		System.out.println("<style type=\"text/css\">");
		System.out.println("td { height: 1em; width: 1em; }");
		System.out.println("</style>");
		System.out.println("<table style=\"border-collapse:collapse;\">");

		// Each cell draws only its own bottom and right walls. Left and top borders appear only on
		// the outer edge, so shared walls are drawn once.
		for (int y = 0; y < this.height; y++) {

			System.out.println("\t<tr>");

			for (int x = 0; x < this.width; x++) {

				String style = "";

				// Render left border (left opening on the first row is the entrance)
				if ((x == 0) && (y != 0)) {
					style += " border-left: 1px solid #000;";
				}

				// Render top border
				if (y == 0) {
					style += " border-top: 1px solid #000;";
				}

				// Render bottom border
				if (!this.grid[x][y].join_bottom) {
					style += " border-bottom: 1px solid #000;";
				}

				// Render right border (except on the last cell, which is the exit)
				if (!this.grid[x][y].join_right) {
					if (!((y == this.height - 1) && (x == this.width - 1))) {
						style += " border-right: 1px solid #000;";
					}
				}

				// Trimming drops the leading space, so a cell with no borders prints a bare td.
				style = style.trim();

				if (style.equals("")) {
					System.out.println("\t\t<td></td>");
				} else {
					System.out.println("\t\t<td style=\"" + style + "\"></td>");
				}
			}

			System.out.println("\t</tr>");
		}

		// Print out footer of html
		System.out.println("</table>");
	}

	/**
	 * Generates a random maze based on a depth-first randomised search algorithm.
	 * Implements Recursive Backtracker. Always returns true. Takes no parameters.
	 */
	public boolean generateDepthFirstSearch() {
		// nextInt needs a positive bound, so a width or height of 0 throws here.
		int x = this.randomInt(0, this.width - 1);
		int y = this.randomInt(0, this.height - 1);

		// Passing the start as its own previous cell means no neighbour counts as the parent.
		// Recursion depth can reach width times height, so followUp runs on a thread whose stack
		// grows with the cell count.
		FutureTask<Boolean> search = new FutureTask<Boolean>(() -> this.followUp(x, y, x, y));
		new Thread(null, search, "followUp", 1024L * this.width * this.height).start();
		try {
			search.get();
		} catch (InterruptedException | ExecutionException e) {
			throw new RuntimeException(e);
		}

		return true;
	}

	/**
	 * This is the follow up algorithm for maze generation. 
	 * 
	 * @param x
	 *            Current X position.
	 * @param y
	 *            Current y position.
	 * @param lastx
	 *            Previous X position.
	 * @param lasty
	 *            Previous Y position.
	 * @return False if the coordinates are outside the grid, otherwise true.
	 */
	private boolean followUp(int x, int y, int lastx, int lasty) {

		// First check that the x,y coordinates given are within the boundary
		// of the grid
		if ((x < 0) || (y < 0) || (x == this.width) || (y == this.height)) {
			return false;
		}

		// Mark that block as visited
		this.grid[x][y].visited = true;

		// Each direction is tried once per cell, in random order. Recursion depth can reach width
		// times height.
		int[] moves = this.randomise(new int[] { 0, 1, 2, 3 });

		// Attempt to go down, right, left, or up.
		for (int i = 0; i < moves.length; i++) {
			switch (moves[i]) {
			case 0:
				// Check to see if cell below is a boundary
				if (y + 1 == this.height) {
					break;
				}

				// Check to see if cell below is visited
				if (!this.grid[x][y + 1].visited) {
					this.followUp(x, y + 1, x, y);
				} else {
					// If the last x,y coordinates don't match, then we are at a intersection from a
					// backtrack. Put a wall between the cells.
					if ((lastx != x) || (lasty != y + 1)) {
						// A visited neighbour that is not the parent was reached by another path,
						// so closing this side keeps the maze free of loops.
						this.grid[x][y].join_bottom = false;
					}
				}
				break;
			case 1:
				// Check to see if cell right is a boundary
				if (x + 1 == this.width) {
					break;
				}

				// Check to see if cell right is visited
				if (!this.grid[x + 1][y].visited) {
					this.followUp(x + 1, y, x, y);
				} else {
					// If the last x,y coordinates don't match, then we are at a intersection from a
					// backtrack. Put a wall between the cells.
					if ((lastx != x + 1) || (lasty != y)) {
						this.grid[x][y].join_right = false;
					}
				}
				break;
			case 2:
				// Check to see if cell left is a boundary
				if (x - 1 == -1) {
					break;
				}

				// Check to see if cell left is visited
				if (!this.grid[x - 1][y].visited) {
					this.followUp(x - 1, y, x, y);
				} else {
					// If the last x,y coordinates don't match, then we are at a intersection from a
					// backtrack. Put a wall between the cells.
					if ((lastx != x - 1) || (lasty != y)) {
						// Joins are stored on the left or upper cell, so walls toward the left and
						// up are set on the neighbour.
						this.grid[x - 1][y].join_right = false;
					}
				}
				break;
			case 3:
				// Check to see if cell above is a boundary
				if (y - 1 == -1) {
					break;
				}

				// Check to see if cell above is visited
				if (!this.grid[x][y - 1].visited) {
					this.followUp(x, y - 1, x, y);
				} else {
					// If the last x,y coordinates don't match, then we are at a intersection from a
					// backtrack. Put a wall between the cells.
					if ((lastx != x) || (lasty != y - 1)) {
						this.grid[x][y - 1].join_bottom = false;
					}
				}
				break;
			}
		}

		return true;
	}

	/**
	 * Return a random int between min and max
	 * 
	 * @param min
	 *            Range minimum
	 * @param max
	 *            Range maximum
	 * @return A random int between min and max
	 */
	private int randomInt(int min, int max) {
		// Both ends are inclusive: randomInt(0, 3) returns 0, 1, 2 or 3.
		return rand.nextInt((max - min) + 1) + min;
	}

	/**
	 * Randomise order of values inside a given int[]
	 * 
	 * @param original
	 *            Array of ints to randomise
	 * @return The newly randomised array
	 */
	private int[] randomise(int[] original) {
		int[] result = new int[original.length];

		int i = 0;
		while (i < original.length) {
			// Keeps drawing slots until it hits an unused one. The number of retries is random,
			// but each value is taken exactly once.
			int r = this.randomInt(0, original.length - 1);

			if (original[r] != -1) {
				result[i] = original[r];
				// Marking the slot overwrites the caller's array, and the input must not hold -1,
				// or the loop never ends.
				original[r] = -1;
				i++;
			}
		}

		return result;
	}

	/**
	 * Generates a random maze based on a randomised Prim's algorithm. Starting from a
	 * random coordinate, it adds cells next to the maze in random order, each joined to
	 * one random neighbour already in the maze.
	 *
	 */
	public void generatePrim() {
		// Pick a random coordinate on the grid

		int startX = this.randomInt(0, this.width - 1);
		int startY = this.randomInt(0, this.height - 1);

		// Close every join, so that only the ones opened below stay open
		for (int y = 0; y < this.height; y++) {
			for (int x = 0; x < this.width; x++) {
				this.grid[x][y].join_bottom = false;
				this.grid[x][y].join_right = false;
			}
		}

		// Cells next to the maze and not yet in it, stored as x + y * width. The start cell
		// comes first and, having no neighbour in the maze, is added without a join.
		ArrayList<Integer> frontier = new ArrayList<Integer>();
		frontier.add(startX + startY * this.width);

		// Down, right, left and up, numbered as in followUp
		int[] dx = { 0, 1, -1, 0 };
		int[] dy = { 1, 0, 0, -1 };

		while (!frontier.isEmpty()) {
			int cell = frontier.remove(this.randomInt(0, frontier.size() - 1));
			int x = cell % this.width;
			int y = cell / this.width;
			boolean joined = false;

			int[] moves = this.randomise(new int[] { 0, 1, 2, 3 });

			for (int i = 0; i < moves.length; i++) {
				int nx = x + dx[moves[i]];
				int ny = y + dy[moves[i]];

				if ((nx < 0) || (ny < 0) || (nx == this.width) || (ny == this.height)) {
					continue;
				}

				if (!this.grid[nx][ny].visited) {
					if (!frontier.contains(nx + ny * this.width)) {
						frontier.add(nx + ny * this.width);
					}
				} else if (!joined) {
					// The join is stored on the left or upper cell of the pair
					Block b = this.grid[Math.min(x, nx)][Math.min(y, ny)];
					if (nx != x) {
						b.join_right = true;
					} else {
						b.join_bottom = true;
					}
					joined = true;
				}
			}

			this.grid[x][y].visited = true;
		}
	}

}
