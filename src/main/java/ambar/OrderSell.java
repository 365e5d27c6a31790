/*
 * Serializable sell order with a display name, unit price and count; setDeal adds a fill to the
 * count and returns its value.
 */
package ambar;

import java.io.Serializable;
import java.util.ResourceBundle;

public class OrderSell implements Serializable {
  static ResourceBundle res = ResourceBundle.getBundle("ambar.Res");
  private int count = 0;
  private double price = 0;
  private String name = "";

  public OrderSell(String name, double price, int count) {
    this.name = name;
    this.price = price;
    this.count = count;
  }

  public String toString() {
    return name;
  }

  public int getCount() {
    return count;
  }

  public double getPrice() {
    return price;
  }

  /**
   * Count 3, dealCount 2: count becomes 5 and 2 × price is returned.
   */
  public double setDeal(int dealCount) {
    count += dealCount;
    return dealCount * price;
  }

}
