/*
 * Serializable buy order with a display name, unit price and open count; setDeal books a fill
 * against it.
 */
package ambar;

import java.io.Serializable;
import java.util.ResourceBundle;

public class OrderBuy implements Serializable {
  static ResourceBundle res = ResourceBundle.getBundle("ambar.Res");
  private int count = 0;
  private double price = 0;
  private String name = "";

  public OrderBuy(String name, double price, int count) {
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
   * Count 10, dealCount 4: count becomes 6 and 4 × price is returned; any dealCount is accepted as
   * given.
   */
  public double setDeal(int dealCount) {
    count -= dealCount;
    return dealCount * price;
  }

}
