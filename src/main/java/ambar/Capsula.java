/*
 * Bundles three money amounts, a trade Vector and the int values op and ambarOp into one
 * Serializable object. The constructor stores the given Vector itself, and getTrades returns that
 * same reference, so changes made through either side are shared.
 */
package ambar;

import java.io.Serializable;
import java.util.Vector;

public class Capsula implements Serializable{
	
	
	private double money;
	private double virtualMoney;
	private double yourMoney;
	/**
	 * The empty Vector created here is always replaced by the constructor's argument.
	 */
	private Vector trades = new Vector();
	private int op;
	private int ambarOp;
	
	public Capsula(double money, double virtualMoney, double yourMoney, Vector trades, int op, int ambarOp) {
		this.op = op;
		this.ambarOp = ambarOp;
		this.money =  money;
		this.virtualMoney = virtualMoney;
		this.yourMoney = yourMoney;
		this.trades =  trades;
	}
	
	public double getMoney() {
		return money;
	}
	
	public double getVirtualMoney() {
		return virtualMoney;
	}
	
	public double getYourMoney() {
		return yourMoney;
	}
	
	public Vector getTrades() {
		return trades;
	}
	
	public int getOp() {
		return op;
	}
	
	public int getAmbarOp() {
		return ambarOp;
	}
	
}
