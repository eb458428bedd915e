/*
 * Bounded FIFO queue on top of Vector: push appends, and once max_size entries are held it first
 * removes and returns the oldest.
 */
package javaUtils;

import java.util.Vector;

public class Queue extends Vector {
	
	private int max_size;
	
	public Queue(int size){
		super(size);
		max_size = size;
	}
	
	/**
	 * On an empty queue firstElement throws NoSuchElementException.
	 */
	public Object pop(){
		Object ob = firstElement();
		// Shifts each element down one slot, then drops the duplicated tail, so a pop costs time
		// linear in size.
		for(int i = 0; i < size()-1; i++){
			setElementAt( elementAt(i+1), i );
		}
		removeElementAt(size()-1);
		return ob;
	}
	
	public Object peek(){
		return firstElement();
	}
	
	public Object push(Object ob){			
		// At capacity the oldest entry is evicted first, so push alone never grows the queue past
		// max_size.
		if(this.size() == max_size){
			Object ret = pop();
			addElement(ob);
			return ret;
		}
		
		addElement(ob);		
		return null;
	}
	
	public boolean isFull() {
		if(size() == max_size) return true;
		return false;
	}
}
