/*
 * Builds an EditScript of keep, delete and insert nodes that turns the old list into the new one,
 * comparing elements only through the given Equator. Each diffRange call finds a middle snake,
 * recurses before it, keeps its elements, then recurses after it, so nodes come out in list order.
 * The two vectors are shared by all calls.
 */
package app.tree;

import equality.Equator;

import java.util.List;

/*
 * Builds an edit script between two lists using the middle-snake
 * difference algorithm, which relies only on insertions and deletions.
 */
public class DiffEngine<T> {

	public DiffEngine(List<T> baseList, List<T> newList, Equator<? super T> eq) {
		oldList = baseList;
		this.newList = newList;
		int maxD = oldList.size() + newList.size() + 2;
		forwardVector = new int[maxD];
		reverseVector = new int[maxD];
		equalizer = eq;
	}

	public EditScript<T> diff() {
		EditScript<T> script = new EditScript<T>();
		diffRange(0, oldList.size(), 0, newList.size(), script);
		return script;
	}

	private void diffRange(int s1Start, int s1End, int s2Start, int s2End,
			EditScript<T> script) {

		Snake snake = findMiddleSnake(s1Start, s1End, s2Start, s2End);

		// The Snake's third value is its diagonal, x minus y. The linear scan handles an empty
		// side, or a snake at the range's end or start corner, where recursion would get the same
		// range back.
		if (snake == null
				|| (snake.getStartX() == s1End && snake.getStartY() == s1End
						- s2End)
				|| (snake.getEndX() == s1Start && snake.getStartY() == s1Start
						- s2Start)) {

			int s1Cursor = s1Start;
			int s2Cursor = s2Start;
			// Equal elements become keeps; otherwise the longer side decides, e.g. an empty old
			// range against new [x, y] gives two inserts.
			while (s1Cursor < s1End || s2Cursor < s2End) {
				if (s1Cursor < s1End && s2Cursor < s2End 
						&& equalizer.equate(oldList.get(s1Cursor), newList.get(s2Cursor))) {
					script.addKeep(new KeepNode<T>(oldList.get(s1Cursor)));
					s1Cursor++;
				} else if (s1End - s1Start > s2End - s2Start) {
					script.addDelete(new DeleteNode<T>(oldList.get(s1Cursor)));
					s1Cursor++;
					continue;
				} else {
					script.addInsert(new InsertNode<T>(newList.get(s2Cursor)));
				}
				s2Cursor++;
			}
			return;
		}

		// The y of the snake's start is startX minus its diagonal.
		diffRange(s1Start, snake.getStartX(), s2Start, snake.getStartX()
				- snake.getStartY(), script);

		for (int i = snake.getStartX(); i < snake.getEndX(); i++) {
			KeepNode<T> keep = new KeepNode<T>(oldList.get(i));
			script.addKeep(keep);
		}

		diffRange(snake.getEndX(), s1End, snake.getEndX() - snake.getStartY(),
				s2End, script);

	}

	private Snake findMiddleSnake(int s1Start, int s1End, int s2Start,
			int s2End) {
		int n = s1End - s1Start;
		int m = s2End - s2Start;

		if ((n == 0) || (m == 0)) {
			return null;
		}

		int delta = n - m;
		int sum = n + m;
		// Half the total length rounded up, e.g. 3 and 2 elements give 3; it bounds d and shifts
		// negative diagonals to valid indexes.
		int offset = (sum % 2 != 0 ? sum + 1 : sum) / 2;
		// Seeding diagonal 1 starts d = 0 forward at s1Start and reverse one past s1End.
		forwardVector[offset + 1] = s1Start;
		reverseVector[offset + 1] = s1End + 1;

		for (int d = 0; d <= offset; d++) {
			for (int k = -d; k <= d; k += 2) {
				int kOffset = k + offset;
				int x, y;
				// At k = -d only the k+1 neighbour exists, at k = d only k-1; otherwise the one
				// reaching the further x is extended.
				if (k == -d)
					forwardVector[kOffset] = forwardVector[kOffset + 1];
				else if (k != d
						&& forwardVector[kOffset - 1] < forwardVector[kOffset + 1])
					forwardVector[kOffset] = forwardVector[kOffset + 1];
				else
					forwardVector[kOffset] = forwardVector[kOffset - 1] + 1;

				x = forwardVector[kOffset];
				y = x - s1Start + s2Start - k;

				while (x < s1End && y < s2End 
						&& equalizer.equate(oldList.get(x), newList.get(y))) {
					x++;
					y++;
					forwardVector[kOffset] = x;
				}
				// With odd delta, overlap with the reverse path on the same diagonal is checked
				// after each forward step.
				if (delta % 2 != 0 && (delta - d) <= k && k <= (delta + d)) {
					if (reverseVector[kOffset - delta] <= forwardVector[kOffset]) {
						return followDiagonal(reverseVector[kOffset - delta], k
								+ s1Start - s2Start, s1End, s2End);
					}
				}
			}
			for (int k = (delta - d); k <= (delta + d); k += 2) {

				int kOffset = k + offset - delta;
				if (k == (delta - d)) {
					reverseVector[kOffset] = reverseVector[kOffset + 1] - 1;
				} else if (k != (delta + d)
						&& ((reverseVector[kOffset + 1]) <= reverseVector[kOffset - 1]))
					reverseVector[kOffset] = reverseVector[kOffset + 1] - 1;
				else
					reverseVector[kOffset] = reverseVector[kOffset - 1];

				// reverseVector holds one past the next old index to compare.
				int x = reverseVector[kOffset] - 1;
				int y = x - s1Start + s2Start - k;
				while (x >= s1Start && y >= s2Start 
						&& equalizer.equate(oldList.get(x), newList.get(y))) {
					reverseVector[kOffset] = x;
					x--;
					y--;
				}
				// With even delta the check follows each reverse step.
				if (delta % 2 == 0 && -d <= k && k <= d) {
					if (reverseVector[kOffset] <= forwardVector[kOffset + delta]) {
						return followDiagonal(reverseVector[kOffset], k
								+ s1Start - s2Start, s1End, s2End);
					}
				}
			}
		}
		throw new RuntimeException("Internal Error");
	}

	private Snake followDiagonal(int startX, int startY, int s1End, int s2End) {
		int endX = startX;
		int endY = endX - startY;
		while (endY < s2End 
				&& endX < s1End 
				&& equalizer.equate(oldList.get(endX), newList.get(endY))) {
			endX++;
			endY++;
		}
		return new Snake(startX, endX, startY);
	}

	private final List<T> oldList;
	private final List<T> newList;
	private final Equator<? super T> equalizer;
	private final int[] forwardVector;
	private final int[] reverseVector;

	/**
	 * A run of matching elements: its start and end x in the old list and its diagonal.
	 */
	private static class Snake {
		public Snake(int startX_, int endX_, int startY_) {
			startX = startX_;
			endX = endX_;
			startY = startY_;
		}

		public int getStartY() {
			return startY;
		}

		public int getEndX() {
			return endX;
		}

		public int getStartX() {
			return startX;
		}

		private final int startX;
		private final int endX;
		private final int startY;
	}

}
