/*
 * Orders any two objects by case-sensitive comparison of their toString results; a null argument
 * throws NullPointerException.
 */
package ambar;

import java.util.Comparator;

public class BookComparator implements Comparator {

	/**
	 * Сравнение объектов по их строковому представлению.
	 * @param o1
	 * @param o2
	 * @return результат сравнения строк o1 и o2.
	 */
	public int compare(Object o1,Object o2){
		return o1.toString().compareTo(o2.toString());
	}
	
	public boolean equals(Object obj) {
		return super.equals(obj);
	}
}
