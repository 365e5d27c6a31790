/*
 * Holds one money balance that starts at zero.
 */
package ambar;

public class User {
  private double money = 0.0;

  public double getMoney() {
    return money;
  }

  public void setMoney(double m) {
    money = m;
  }

}
