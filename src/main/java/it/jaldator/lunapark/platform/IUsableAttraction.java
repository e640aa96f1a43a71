package it.jaldator.lunapark.platform;

/**
 * Attraction the character can activate by calling use().
 */
public interface IUsableAttraction {
	void use();
}
