/**
 * Publicly accessible class for maze Block
 *
 */
public class Block {

	/**
	 * Each join set to true opens a path to the neighbouring cell below or to the right.
	 */
	public boolean join_bottom;
	public boolean join_right;
	public boolean visited;

	/**
	 * Constructor. Both joins default to true, visited defaults to false.
	 */
	public Block() {
		this.join_bottom = true;
		this.join_right = true;
		this.visited = false;
	}
}
