/*
 * Tests MazeGenerator's command-line output by capturing standard output while main runs, then
 * checks the shape of the text and HTML renderings. It also checks that Maze's depth-first and
 * Prim generators each leave a perfect maze. run redirects System.out, assertTextMaze checks
 * printed text, and assertPerfect checks a maze's joins directly.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

import org.junit.jupiter.api.Test;

public class MazeGeneratorTest {

	private static String run(String... args) {
		PrintStream original = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// UTF-8 is used both here and when decoding the buffer, so the full-block wall character
		// comes back as one char.
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			MazeGenerator.main(args);
		} finally {
			// Restoring in finally keeps later tests printing normally even when main throws, as
			// it does for a non-numeric width.
			System.setOut(original);
		}
		return buffer.toString(StandardCharsets.UTF_8);
	}

	/** Checks the printed text maze's size, wall symbol, entrance and exit. */
	private static void assertTextMaze(String out, int width, int height, char wall) {
		String[] lines = out.split("\n");
		// Each cell and each join takes one character, plus one outer wall, so height 3 gives 7
		// lines and width 7 gives 15 characters per line.
		assertEquals(height * 2 + 1, lines.length);
		for (String line : lines) {
			assertEquals(width * 2 + 1, line.length());
			assertTrue(line.matches("[ " + wall + "]+"), line);
		}
		assertEquals(String.valueOf(wall).repeat(width * 2 + 1), lines[0]);
		// The entrance is the left end of the second line and the exit is the right end of the
		// second-to-last line.
		assertEquals(' ', lines[1].charAt(0));
		assertEquals(' ', lines[lines.length - 2].charAt(width * 2));
	}

	/** Every cell reachable from (0,0) through the open joins, and exactly width*height-1 joins open. */
	static void assertPerfect(Maze m) {
		int open = 0;
		for (int x = 0; x < m.width; x++) {
			for (int y = 0; y < m.height; y++) {
				open += (m.grid[x][y].join_right ? 1 : 0) + (m.grid[x][y].join_bottom ? 1 : 0);
			}
		}
		// A maze where every cell is reachable and no loop exists has one fewer open join than
		// cells, so 9 by 5 needs 44.
		assertEquals(m.width * m.height - 1, open);

		boolean[][] seen = new boolean[m.width][m.height];
		ArrayDeque<int[]> todo = new ArrayDeque<>();
		todo.add(new int[] { 0, 0 });
		seen[0][0] = true;
		int reached = 0;
		while (!todo.isEmpty()) {
			int[] cell = todo.poll();
			int x = cell[0], y = cell[1];
			reached++;
			// Left and upper links are read from the neighbour's own right and bottom flags, and
			// the x > 0 and y > 0 guards keep the index from reaching -1.
			boolean[] joined = { m.grid[x][y].join_right, m.grid[x][y].join_bottom,
					x > 0 && m.grid[x - 1][y].join_right, y > 0 && m.grid[x][y - 1].join_bottom };
			int[][] next = { { x + 1, y }, { x, y + 1 }, { x - 1, y }, { x, y - 1 } };
			for (int i = 0; i < 4; i++) {
				if (joined[i] && !seen[next[i][0]][next[i][1]]) {
					seen[next[i][0]][next[i][1]] = true;
					todo.add(next[i]);
				}
			}
		}
		assertEquals(m.width * m.height, reached);
	}

	@Test
	void noArgumentsPrintsTenByTenAndASingleArgumentIsIgnored() {
		assertTextMaze(run(), 10, 10, '\u2588');
		assertTextMaze(run("4"), 10, 10, '\u2588');
	}

	@Test
	void widthComesFirstAndANonNumberThrows() {
		assertTextMaze(run("7", "3"), 7, 3, '\u2588');
		assertTextMaze(run("300", "300"), 300, 300, '\u2588');
		assertThrows(NumberFormatException.class, () -> run("x", "3"));
	}

	@Test
	void thirdArgumentSetsTheWallSymbol() {
		assertTextMaze(run("3", "5", "#"), 3, 5, '#');
	}

	@Test
	void htmlPrintsATableWithClosedBorderButEntranceAndExit() {
		String out = run("6", "4", "html");
		assertTrue(out.contains("<table"));
		assertTrue(out.trim().endsWith("</table>"));
		// Splitting leaves the text before the first row as an extra piece, so 4 rows give 5
		// pieces and 6 cells give 7.
		String[] rows = out.split("<tr>");
		assertEquals(5, rows.length);
		for (int y = 0; y < 4; y++) {
			String[] cells = rows[y + 1].split("<td");
			assertEquals(7, cells.length);
			for (int x = 0; x < 6; x++) {
				String cell = cells[x + 1];
				// The left border is open only on the first row (the entrance), and the right
				// border is open only on the last row (the exit).
				assertEquals(x == 0 && y != 0, cell.contains("border-left"), cell);
				assertEquals(y == 0, cell.contains("border-top"), cell);
				if (y == 3) {
					assertTrue(cell.contains("border-bottom"), cell);
				}
				if (x == 5) {
					assertEquals(y != 3, cell.contains("border-right"), cell);
				}
			}
		}
	}

	@Test
	void depthFirstSearchLeavesAPerfectMaze() {
		Maze m = new Maze(9, 5);
		assertTrue(m.generateDepthFirstSearch());
		assertPerfect(m);
	}

	@Test
	void primLeavesAPerfectMaze() {
		Maze m = new Maze(9, 5);
		m.generatePrim();
		assertPerfect(m);
	}
}
