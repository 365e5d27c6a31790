/*
 * Writes the book's four CSV logs in the working folder: kassa.csv and gkassa.csv for money
 * movements, stock.csv for goods bought and sold, prices.csv for price changes. File names and
 * header rows come from ambar.Res; every line ends with a comma, as the headers do, and carries
 * today's date in the dd_MMM_yy pattern.
 */
package ambar;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * logs
 */
public class Logs {

	/**
	 * resource bundle
	 */
	static java.util.ResourceBundle res =
		java.util.ResourceBundle.getBundle("ambar.Res");

	/**
	 * create kassa log
	 * @param money opening amount
	 */
	public void createKassaLog(String money) {
		createKassa(res.getString("kassa_csv"), money);
	}

	/**
	 * create gray kassa log
	 * @param money opening amount
	 */
	public void createGrayKassaLog(String money) {
		createKassa(res.getString("gkassa_csv"), money);
	}

	/**
	 * create stock and prices logs
	 */
	public void createStockLogs() {
		write(res.getString("stock_csv"), res.getString("KEY89"), false);
		write(res.getString("prices_csv"), res.getString("KEY88"), false);
	}

	/**
	 * add kassa log
	 */
	public void addKassaLog(String op, String kind, String sum, String contragent,
			String item, String remark, String saldo) {
		write(res.getString("kassa_csv"),
			columns(new String[] {op, today(), kind, sum, contragent, item, remark, saldo}), true);
	}

	/**
	 * add gray kassa log
	 */
	public void addGrayKassaLog(String op, String kind, String sum, String contragent,
			String item, String remark, String saldo) {
		write(res.getString("gkassa_csv"),
			columns(new String[] {op, today(), kind, sum, contragent, item, remark, saldo}), true);
	}

	/**
	 * buy
	 */
	public void buy(String op, String name, String count, String unit, String price,
			String sum, String contragent, String rest) {
		write(res.getString("stock_csv"), op + "," + today() + res.getString("KEY90") +
			columns(new String[] {name, count, unit, price, sum, contragent, rest}), true);
	}

	/**
	 * sell
	 */
	public void sell(String op, String name, String count, String unit, String price,
			String sum, String contragent, String rest) {
		write(res.getString("stock_csv"), op + "," + today() + res.getString("KEY91") +
			columns(new String[] {name, count, unit, price, sum, contragent, rest}), true);
	}

	/**
	 * change price
	 */
	public void changePrice(String op, String name, String buyprice, String sellprice) {
		write(res.getString("prices_csv"),
			columns(new String[] {op, today(), name, buyprice, sellprice}), true);
	}

	/**
	 * start a kassa file with its header and the opening line under operation 0
	 */
	private void createKassa(String fileName, String money) {
		write(fileName, res.getString("_C_"), false);
		write(fileName, "0," + today() + res.getString("KEY86") + money + res.getString("KEY87") +
			money + ",", true);
	}

	/**
	 * each value followed by a comma
	 */
	private String columns(String[] values) {
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < values.length; i ++) {
			line.append(values[i]).append(',');
		}
		return line.toString();
	}

	/**
	 * today string
	 */
	private String today() {
		return new SimpleDateFormat(res.getString("dd_MMM_yy")).format(new Date());
	}

	/**
	 * write one line, appending or starting the file anew
	 */
	private void write(String fileName, String line, boolean append) {
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(fileName, append));
			bw.write(line + System.getProperty(res.getString("line_separator")));
			bw.flush();
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
