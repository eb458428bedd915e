/*
 * Reads entries from an MIDP RecordStore, each stored as text whose part after the first '#'
 * parses as an integer score. It returns all entries sorted by descending score, or the single
 * lowest or highest entry wrapped in a Record with its record id. Any exception is printed and the
 * method returns null.
 */
package javaUtils;

import javax.microedition.rms.RecordStore;

public class RecordStoreHelper {

	public static String[] getSortedRecords(RecordStore rs){				
		try{
			// A null or empty store gives null rather than an empty array.
			if(rs == null || rs.getNumRecords() == 0) return null;
			
			String[] tabela = new String[rs.getNumRecords()];
			for(int i = 0; i < rs.getNumRecords(); i++){
				// Reads ids 1 through n; getRecord throws for an absent id, which lands in the
				// catch and yields null.
				tabela[i] = new String( rs.getRecord(i+1) );
			}
			
			//startuje od pierwszego elementu (poniewaz jest posortowane do i-1)
			for(int i = 0; i < rs.getNumRecords(); i++){			
				// For each slot i, any later entry with a higher score is swapped in and becomes
				// the new comparison value, so slot i ends with the maximum of the rest; scores
				// 3,9,5 become 9,3,5 then 9,5,3.
				int score = Integer.parseInt( tabela[i].substring( tabela[i].indexOf('#')+1 ) );
				for(int j = i+1; j < rs.getNumRecords(); j++){	//reszta rekordow (od nastepnego)
					int score2 = Integer.parseInt( tabela[j].substring( tabela[j].indexOf('#')+1 ) );
					if(score2 > score){
						String swinger = tabela[i];
						tabela[i] = tabela[j];
						tabela[j] = swinger;
						score = score2;
					}
				}      
			}
			return tabela;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public static Record getRecordWithLowestScore(RecordStore rs) {
		Record result = null;
		try {
			// A null store is not checked here; the resulting exception is caught and null is
			// returned.
			if(rs.getNumRecords() == 0) return result;	
			
			// Starting at MAX_VALUE lets the first record win unless its score is MAX_VALUE;
			// strict less-than keeps the earliest of tied lowest scores.
			int lowest = Integer.MAX_VALUE;
			for(int i = 0; i < rs.getNumRecords(); i++){
				String record = new String( rs.getRecord(i+1) );		
				int value = Integer.parseInt( record.substring( record.indexOf('#')+1 ) );
				if(value < lowest){
					lowest = value;
					result = new Record(i+1, record, value); 
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static Record getRecordWithHighestScore(RecordStore rs) {
		Record result = null;
		try{
			if(rs.getNumRecords() == 0) return result;	

			// Starting at -1, a store holding only negative scores yields null; ties keep the
			// earliest id.
			int highest = -1;
			for(int i = 0; i < rs.getNumRecords(); i++){
				String record = new String( rs.getRecord(i+1) );
				int value = Integer.parseInt( record.substring( record.indexOf('#')+1 ) );
				if(value > highest){
					highest = value;
					result = new Record(i+1, record, value); 
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
