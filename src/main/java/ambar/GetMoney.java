/*
 * Modal form that collects a money amount together with contragent, item and remark texts. The
 * (Frame, String, double) constructor makes it modal with a localized title and prefills the
 * amount and remark; the other constructors are modal only when asked. The caller shows it, which
 * for a modal dialog blocks until OK hides it, then reads the values through the four getters.
 * Closing the window disposes it instead, and the getters then still return whatever the fields
 * hold.
 */
package ambar;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

/**
 * Dialog to take money out of the account
 */
public class GetMoney extends Dialog {
  /**
   * Localized strings
   */
  static ResourceBundle res = ResourceBundle.getBundle("ambar.Res");
  /**
   * Root panel with the form rows in the centre and OK in the south; the other border areas hold
   * empty panels.
   */
  private Panel mainPanel = new Panel();
  private BorderLayout borderLayout = new BorderLayout();
  private Panel centerPanel = new Panel();
  private Panel southPanel = new Panel();
  private Panel westPanel = new Panel();
  private Panel eastPanel = new Panel();
  private Panel northPanel = new Panel();
  private Label moneyLabel = new Label();
  private TextField moneyField = new TextField();
  private Button okButton = new Button();
  private GridLayout centerLayout = new GridLayout();
  private Panel moneyRowPanel = new Panel();
  private Panel contragentRowPanel = new Panel();
  private Label contragentLabel = new Label();
  private TextField contragentField = new TextField();
  private Panel itemRowPanel = new Panel();
  private Label itemLabel = new Label();
  private TextField itemField = new TextField();
  private Panel remarkRowPanel = new Panel();
  private Label remarkLabel = new Label();
  private TextField remarkField = new TextField();
  private GridLayout moneyRowLayout = new GridLayout();
  private Panel moneyFieldPanel = new Panel();
  private Panel moneyLabelPanel = new Panel();
  private GridLayout contragentRowLayout = new GridLayout();
  private Panel contragentFieldPanel = new Panel();
  private Panel contragentLabelPanel = new Panel();
  private GridLayout itemRowLayout = new GridLayout();
  private Panel itemFieldPanel = new Panel();
  private Panel itemLabelPanel = new Panel();
  private GridLayout remarkRowLayout = new GridLayout();
  private Panel remarkLabelPanel = new Panel();
  private Panel remarkFieldPanel = new Panel();

/**
 * Creates get money dialog
 */
  public GetMoney(Frame frame, String title, boolean modal) {
    // Setup runs inside the try, so an exception from it is printed and the dialog is still
    // returned.
    super(frame, title, modal);
    // Init handlers
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
      //Add base panel and calculate positions
      add(mainPanel);
      pack();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
/**
 * Creates get money dialog
 */
  public GetMoney(Frame frame, String remark, double money) {
    // Always modal, so show blocks the caller until OK or close.
    this(frame, res.getString("KEY79"),true);
    // Shows the amount in Java's double form, so 100 appears as "100.0" and 12.5 as "12.5".
    moneyField.setText(money+"");
    remarkField.setText(remark);
  }
  public GetMoney(Frame frame) {
    this(frame, "", false);
  }
  public GetMoney(Frame frame, boolean modal) {
    this(frame, "", modal);
  }
  public GetMoney(Frame frame, String title) {
    this(frame, title, false);
  }

  void jbInit() throws Exception{
    mainPanel.setLayout(borderLayout);
    moneyLabel.setText(res.getString("KEY80"));
    moneyField.setColumns(20);
    // Defaults to "0" when no amount is supplied.
    moneyField.setText("0");
    okButton.setLabel(res.getString("OK"));
    okButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        okButton_actionPerformed(e);
      }
    });
    centerPanel.setLayout(centerLayout);
    centerLayout.setColumns(1);
    // Four rows, one each for money, contragent, item and remark, filled in that order below.
    centerLayout.setRows(4);
    contragentLabel.setText(res.getString("KEY81"));
    contragentField.setColumns(20);
    // Default field texts come from the resource bundle, so a caller that changes nothing still
    // gets localized values.
    contragentField.setText(res.getString("KEY82"));
    itemLabel.setText(res.getString("KEY83"));
    itemField.setColumns(20);
    itemField.setText(res.getString("KEY43"));
    remarkLabel.setText(res.getString("KEY84"));
    remarkField.setColumns(20);
    remarkField.setText(res.getString("KEY85"));
    moneyRowPanel.setLayout(moneyRowLayout);
    // Each row is a two-column grid holding a label panel and then a field panel.
    moneyRowLayout.setColumns(2);
    contragentRowPanel.setLayout(contragentRowLayout);
    contragentRowLayout.setColumns(2);
    itemRowPanel.setLayout(itemRowLayout);
    itemRowLayout.setColumns(2);
    remarkRowPanel.setLayout(remarkRowLayout);
    remarkRowLayout.setColumns(2);
    mainPanel.add(centerPanel, BorderLayout.CENTER);
    centerPanel.add(moneyRowPanel, null);
    moneyRowPanel.add(moneyLabelPanel, null);
    moneyLabelPanel.add(moneyLabel, null);
    moneyRowPanel.add(moneyFieldPanel, null);
    moneyFieldPanel.add(moneyField, null);
    centerPanel.add(contragentRowPanel, null);
    contragentRowPanel.add(contragentLabelPanel, null);
    contragentLabelPanel.add(contragentLabel, null);
    contragentRowPanel.add(contragentFieldPanel, null);
    contragentFieldPanel.add(contragentField, null);
    centerPanel.add(itemRowPanel, null);
    itemRowPanel.add(itemLabelPanel, null);
    itemLabelPanel.add(itemLabel, null);
    itemRowPanel.add(itemFieldPanel, null);
    itemFieldPanel.add(itemField, null);
    centerPanel.add(remarkRowPanel, null);
    remarkRowPanel.add(remarkLabelPanel, null);
    remarkLabelPanel.add(remarkLabel, null);
    remarkRowPanel.add(remarkFieldPanel, null);
    remarkFieldPanel.add(remarkField, null);
    mainPanel.add(southPanel, BorderLayout.SOUTH);
    southPanel.add(okButton, null);
    mainPanel.add(westPanel, BorderLayout.WEST);
    mainPanel.add(eastPanel, BorderLayout.EAST);
    mainPanel.add(northPanel, BorderLayout.NORTH);
  }
  protected void processWindowEvent(WindowEvent e) {
    // Closing the window disposes it, while OK only hides it.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }

  void cancel() {
    dispose();
  }

  void okButton_actionPerformed(ActionEvent e) {
    // Hides without checking the amount, so an invalid number only shows up when getMoney is
    // called.
    hide();
  }
/**
 * Return money from dialog
 */
  public double getMoney() {
    // Parses the field as a double; text such as "12,5" or an empty field throws
    // NumberFormatException to the caller.
    return(Double.parseDouble(moneyField.getText()));
  }
/**
 * Returns short couterpart text from dialog
 */
  public String getContragent() {
    // Returns the field text as typed, with no trimming or checks.
    return(contragentField.getText());
  }
/**
 * Returns short money object text from dialog
 */
  public String getItem() {
    return(itemField.getText());
  }
/**
 * Returns short remark text from dialog
 */
  public String getRemark() {
    return(remarkField.getText());
  }
}
