/*
 * Shows an AWT dialog that asks for one money amount: two centred, localised labels above a text
 * field preset to "0", with an OK button below. OK only hides the dialog, so the caller can still
 * read the entered amount through getMoney; closing the window disposes it instead. Focusing the
 * field selects all its text so typing replaces the old value.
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
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

public class NewBook extends Dialog {
  static ResourceBundle res = ResourceBundle.getBundle("ambar.Res");
  private Panel mainPanel = new Panel();
  private BorderLayout mainLayout = new BorderLayout();
  private Panel centerPanel = new Panel();
  private Panel southPanel = new Panel();
  private Panel westPanel = new Panel();
  private Panel eastPanel = new Panel();
  private Panel northPanel = new Panel();
  private Button okButton = new Button();
  private Label accountLabel = new Label();
  private Label questionLabel = new Label();
  private TextField moneyField = new TextField();
  private GridLayout centerLayout = new GridLayout();
  private Panel moneyPanel = new Panel();

  /**
   * Window events must be enabled here, or processWindowEvent never sees WINDOW_CLOSING, since no
   * WindowListener is registered. The selection 0..1 covers the one-character default "0". A
   * failure while building the layout is only printed, and construction still returns.
   */
  public NewBook(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
      add(mainPanel);
      moneyField.setSelectionStart(0);
      moneyField.setSelectionEnd(1);
      pack();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public NewBook(Frame parent) {
    this(parent, "", false);
  }

  public NewBook(Frame parent, boolean m) {
    this(parent, "", m);
  }

  public NewBook(Frame parent, String title) {
    this(parent, title, false);
  }

  void jbInit() throws Exception {
    mainPanel.setLayout(mainLayout);
    okButton.setLabel(res.getString("KEY4"));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okButton_actionPerformed(e);
      }
    });
    accountLabel.setAlignment(Label.CENTER);
    accountLabel.setText(res.getString("KEY92"));
    questionLabel.setAlignment(Label.CENTER);
    questionLabel.setText(res.getString("KEY93"));
    moneyField.setColumns(10);
    moneyField.setSelectionEnd(1);
    moneyField.setText("0");
    moneyField.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        moneyField_focusGained(e);
      }
    });
    // Three rows in one column, filled in order with accountLabel, questionLabel, then moneyPanel;
    // the field sits in its own FlowLayout panel so it keeps its 10-column width instead of
    // stretching across the row.
    centerPanel.setLayout(centerLayout);
    centerLayout.setColumns(1);
    centerLayout.setRows(3);
    mainPanel.add(centerPanel, BorderLayout.CENTER);
    centerPanel.add(accountLabel, null);
    centerPanel.add(questionLabel, null);
    centerPanel.add(moneyPanel, null);
    moneyPanel.add(moneyField, null);
    mainPanel.add(southPanel, BorderLayout.SOUTH);
    southPanel.add(okButton, null);
    // The empty side panels only pad the border.
    mainPanel.add(westPanel, BorderLayout.WEST);
    mainPanel.add(eastPanel, BorderLayout.EAST);
    mainPanel.add(northPanel, BorderLayout.NORTH);
  }

  /**
   * Disposes on close, then still passes the event to the superclass so any registered listeners
   * receive it.
   */
  protected void processWindowEvent(WindowEvent e) {
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }

  void cancel() {
    dispose();
  }

  void okButton_actionPerformed(ActionEvent e) {
    hide();
  }

  /**
   * Parses the field as typed, e.g. "12.5" gives 12.5; empty or non-numeric text throws
   * NumberFormatException.
   */
  public double getMoney() {
    return Double.parseDouble(moneyField.getText());
  }

  void moneyField_focusGained(FocusEvent e) {
    moneyField.setSelectionStart(0);
    moneyField.setSelectionEnd(moneyField.getText().length());
  }

}
