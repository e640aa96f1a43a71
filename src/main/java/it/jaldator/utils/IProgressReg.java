/*
 * Declares how results are recorded per category: as a value or as a count with a time, each with
 * or without an explicit id.
 */
package it.jaldator.utils;

public interface IProgressReg
{
	
	public String getChildId();
	
	public enum Category {LETTER, NUMBER, SHAPE, PUZZLE, DIFFERENCES};
	
	public void register(String id, Category category, float value, String diff);
	
	public void registerTime(String id, int count, float time, String diff);
	
	public void register(Category category, float value, String diff);
	
	public void registerTime(int count, float time, String diff);

}
