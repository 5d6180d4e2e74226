/** Stand-in for Minecraft 1.21.1's ScoreboardScore. */
package net.minecraft;

public class class_267 {
	private int score;

	public int method_55409() {
		return score;
	}

	public void method_55410(int score) {
		this.score = score;
	}

	public void method_55413() {
		score++;
	}
}
