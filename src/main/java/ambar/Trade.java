/*
 * Serializable record of one stock item: a name, a unit, buy and sell prices, a count and an
 * unrelease tally. The count is split into a base fixed at construction and an adjustment.
 */
package ambar;

import java.io.Serializable;

public class Trade implements Serializable {
  private int virtualCount;
  private int realCount;
  private String name;
  private String unit;
  private double buyprice;
  private double sellprice;
  private int unrelease;

  /**
   * Both prices start equal; a null name or unit throws NullPointerException on trim.
   */
  public Trade(String n, int vc, String u, double p, int ur) {
    virtualCount = vc;
    name = n.trim();
    unit = u.trim();
    buyprice = p;sellprice = p;
    unrelease = ur;
  }

  // realCount holds the difference from virtualCount
  public void setCount(int c) {
    // Example: base 10, setCount(7) stores -3, so getCount returns 7 while getVirtual stays 10.
    realCount = c - virtualCount;
  }

  public int getVirtual() {
    return virtualCount;
  }

  public int getCount() {
    return virtualCount + realCount;
  }

  public int getReal() {
    return realCount;
  }

  public String toString() {
    return name;
  }

  public String getUnit() {
    return unit;
  }

  public double getBuyprice() {
    return buyprice;
  }

  public void setBuyprice(double p) {
    // Keeps buyprice no greater than sellprice by lifting the sell price.
    if (sellprice < p) sellprice = p;
    buyprice = p;
  }

  public double getSellprice() {
    return sellprice;
  }

  public void setSellprice(double p) {
    // The mirror rule lowers the buy price instead.
    if (buyprice > p) buyprice = p;
    sellprice = p;
  }

  public int getUnrelease() {
    return unrelease;
  }

  public void addUnrelease(int adding) {
    unrelease += adding;
  }
}
