/*
 * Plain holder pairing a record store id with the raw record string and its parsed score.
 */
package javaUtils;

public class Record {

	public int recordId;
	public String record;
	public int score;

	public Record(int rowId, String record, int score){
		this.recordId = rowId;
		this.record = record;
		this.score = score;
	}
}
