/*
 * Contract for a task that takes a name, an ID and an integer progress.
 */
package com.quarador.android;

public interface ILTask { 

	public void setName(String name);

	public void setProgress(int pg);
	
	public void setID(String id);
}
