/*
 * Shows a dialog of centred labels with the program's title, version, release and licensing text,
 * author and contact lines, and one OK button. Every constructor ends in the three-argument
 * constructor, which builds the components in jbInit, adds the panel and packs. An exception
 * during building is only printed. The OK button and the window's close box both dispose the
 * dialog.
 */
package ambar;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

public class About extends Dialog  
{

  /**
   * Shared by all instances and loaded once when the class is initialised, so a missing
   * "ambar.Res" bundle fails class loading rather than a single constructor call.
   */
  static ResourceBundle res = ResourceBundle.getBundle("ambar.Res");
  private Panel panel = new Panel();
  private Label titleLabel = new Label();
  private Label descriptionLabel = new Label();
  private Label versionLabel = new Label();
  private Label authorLabel = new Label();
  private Label copyrightLabel = new Label();
  private Panel buttonPanel = new Panel();
  private Button okButton = new Button();
  private GridLayout gridLayout = new GridLayout();
  private Label emailLabel = new Label();
  private Label freewareLabel = new Label();
  private Label fidoLabel = new Label();

  public About(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    // Window events must be enabled so processWindowEvent receives WINDOW_CLOSING even though no
    // WindowListener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try
    {
      jbInit();
      add(panel);
      // pack sizes the dialog from the grid's preferred sizes, so it has to run after jbInit and
      // add.
      pack();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public About(Frame parent) {
    this(parent, "", false);
  }

  public About(Frame parent, boolean modal) {
    this(parent, "", modal);
  }

  public About(Frame parent, String title) {
    this(parent, title, false);
  }

  void jbInit() throws Exception{
    titleLabel.setAlignment(Label.CENTER);
    // The font family name itself is read from the bundle under the key "Dialog".
    titleLabel.setFont(new Font(res.getString("Dialog"), Font.BOLD, 16));
    titleLabel.setText("Амбарная книга");
    panel.setLayout(gridLayout);
    descriptionLabel.setAlignment(Label.CENTER);
    descriptionLabel.setText(res.getString("KEY1")+res.getString("KEY2"));
    versionLabel.setAlignment(Label.CENTER);
    versionLabel.setText(res.getString("_1_0_Beta"));
    authorLabel.setAlignment(Label.CENTER);
    authorLabel.setText("Автор: Пётр Иванович Смирнов");
    copyrightLabel.setAlignment(Label.CENTER);
    copyrightLabel.setText(res.getString("CopyRight_c_2004"));
    panel.setEnabled(true);
    okButton.setLabel(res.getString("OK"));
    okButton.addActionListener(new About_okButton_actionAdapter(this));
    gridLayout.setColumns(1);
    // Nine rows match the nine components added below: eight labels plus the button panel. A tenth
    // component without raising this makes GridLayout open a second column.
    gridLayout.setRows(9);
    emailLabel.setAlignment(Label.CENTER);
    emailLabel.setText("E-mail: author@mail.example");
    freewareLabel.setAlignment(Label.CENTER);
    freewareLabel.setText("Cвободное распространение (FreeWare)");
    fidoLabel.setAlignment(Label.CENTER);
    fidoLabel.setText("FidoNet: 2:9999/999.9");
    panel.add(titleLabel, null);
    panel.add(descriptionLabel, null);
    panel.add(versionLabel, null);
    panel.add(freewareLabel, null);
    panel.add(authorLabel, null);
    panel.add(copyrightLabel, null);
    panel.add(emailLabel, null);
    panel.add(fidoLabel, null);
    // The button sits in its own FlowLayout panel, so it keeps its preferred width instead of
    // filling the whole grid cell.
    panel.add(buttonPanel, null);
    buttonPanel.add(okButton, null);
  }

  /**
   * cancel runs before the event is passed on, so closing the window always disposes the dialog.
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

  /**
   * Called through the adapter below when OK is pressed. It disposes rather than hides, so this
   * instance cannot be shown again.
   */
  void okButton_actionPerformed(ActionEvent e) {
    dispose();
  }
}

/**
 * Forwards the OK button's ActionEvent to the About instance it was constructed with.
 */
class About_okButton_actionAdapter implements java.awt.event.ActionListener {
  About adaptee;

  About_okButton_actionAdapter(About adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.okButton_actionPerformed(e);
  }
}
