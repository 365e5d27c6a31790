/*
 * Shows a modal report built from two parallel arrays of per-trade counts and amounts, whose
 * indices line up with the Trade list of the owning Book. Entries with a negative count are listed
 * under one heading and entries with a positive count under another. The report ends with the sum
 * of all amounts. Both buttons hide the dialog, but only the confirm button sets the ready flag,
 * which the caller can read through getReady after the dialog closes.
 */
package ambar;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Диалог на авто балансировку.
 */
public class AutoBalance extends Dialog  {

	  // Subclass vars.
	  static ResourceBundle res = ResourceBundle.getBundle("ambar.Res");
	  private Panel panel = new Panel();
	  private BorderLayout borderLayout = new BorderLayout();
	  private Panel textPanel = new Panel();
	  private Panel southPanel = new Panel();
	  private Panel westPanel = new Panel();
	  private Panel eastPanel = new Panel();
	  private Panel northPanel = new Panel();
	  private Button cancelButton = new Button();
	  private Button confirmButton = new Button();
	  /**
	   * Sixty rows by twenty columns with only a vertical scrollbar; the setSize call in the
	   * report constructor decides the final dialog size anyway.
	   */
	  private TextArea reportArea = new TextArea("",60,20,TextArea.SCROLLBARS_VERTICAL_ONLY);
	  private GridLayout textLayout = new GridLayout();

	// Class vars.
	private boolean ready=false;
	  
  /**
   * tradesCount and tradesMoney must have the same length, and every index with a non-zero count
   * must exist in parent.getTrades(), or an index exception is thrown. The Book also serves as the
   * owner Frame of this modal dialog.
   */
  public AutoBalance(int[] tradesCount,double[] tradesMoney,Book parent) {
	  
    this(parent, res.getString("KEY10"), true);
    
    // The first pass only detects whether any count is negative, so the heading is written just
    // when at least one line follows it.
    boolean showSaleTrades = false;
    for(int i=0;i<tradesCount.length;i++){
    	if(tradesCount[i]<0)
    		showSaleTrades = true;
       }
    if(showSaleTrades == true){
    	reportArea.append(res.getString("C"));
       Vector trades = parent.getTrades();
       for(int i=0;i<tradesCount.length;i++){
        	if(tradesCount[i]<0){
        		Trade t = (Trade)trades.get(i);
        		// Counts and amounts are printed as absolute values, so entries under both
        		// headings read as positive numbers.
        		reportArea.append(""+t+" - "+Math.abs(tradesCount[i])+" "+t.getUnit()+res.getString("KEY12")+Math.abs(tradesMoney[i]));
        		// A per-unit price is added only when more than one unit is involved. A count of
        		// -4 with an amount of -20 prints 20.0 and then 5.0 per unit.
        		if(Math.abs(tradesCount[i])>1)
        			reportArea.append(res.getString("KEY13")+Math.abs(tradesMoney[i])/Math.abs(tradesCount[i])+res.getString("_1")+t.getUnit());
        		reportArea.append("\n");
        		}
           }
       reportArea.append("\n\n");
       }
    boolean showStockTrades = false;
    for(int i=0;i<tradesCount.length;i++){
    	if(tradesCount[i]>0)
    		showStockTrades = true;
       }
    if(showStockTrades == true){
    	   reportArea.append(res.getString("C1"));
           Vector trades = parent.getTrades();
            for(int i=0;i<tradesCount.length;i++){
             	if(tradesCount[i]>0){
             		Trade t = (Trade)trades.get(i);
             		reportArea.append(""+t+" - "+Math.abs(tradesCount[i])+" "+t.getUnit()+res.getString("KEY12")+Math.abs(tradesMoney[i]));
             		if(Math.abs(tradesCount[i])>1)
             			reportArea.append(res.getString("KEY13")+Math.abs(tradesMoney[i])/Math.abs(tradesCount[i])+res.getString("_1")+t.getUnit());
             		reportArea.append("\n");
             		}
                }
    	}
    // The total covers every index, including zero counts, and keeps the signs, so amounts of -20
    // and 35 give 15.0.
    double sum = 0;
    for(int i=0;i<tradesCount.length;i++){
    	sum += tradesMoney[i];
       }
    reportArea.append(res.getString("KEY14")+sum+"\n");
    // This fixed size replaces the size that pack chose in the three-argument constructor.
    setSize(600,400);
    
  }
  public AutoBalance(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try  {
      jbInit();
      add(panel);
      pack();
    }  catch(Exception ex)  {
      ex.printStackTrace();
    }
  }
  public AutoBalance(Frame frame) {
    this(frame, "", false);
  }
  public AutoBalance(Frame frame, boolean modal) {
    this(frame, "", modal);
  }
  public AutoBalance(Frame frame, String title) {
    this(frame, title, false);
  }
  void jbInit() throws Exception
  {
    panel.setLayout(borderLayout);
    cancelButton.setLabel(res.getString("KEY15"));
    cancelButton.addActionListener(new AutoBalance_cancelButton_actionAdapter(this));
    confirmButton.setLabel(res.getString("KEY16"));
    confirmButton.addActionListener(new AutoBalance_confirmButton_actionAdapter(this));
    textPanel.setLayout(textLayout);
    textLayout.setColumns(1);
    panel.add(textPanel, BorderLayout.CENTER);
    textPanel.add(reportArea, null);
    panel.add(southPanel, BorderLayout.SOUTH);
    southPanel.add(confirmButton, null);
    southPanel.add(cancelButton, null);
    panel.add(westPanel, BorderLayout.WEST);
    panel.add(eastPanel, BorderLayout.EAST);
    panel.add(northPanel, BorderLayout.NORTH);
  }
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
   * Cancel hides the dialog without touching ready.
   */
  void cancelButton_actionPerformed(ActionEvent e) {
    this.hide();
  }

/**
 * ready is set before hiding, so getReady already returns true once the dialog is gone.
 */
void confirmButton_actionPerformed(ActionEvent e) {
	ready = true;
	this.hide();
	}

public boolean getReady(){
	return ready;
	}

}

/**
 * Routes the cancel button's events to cancelButton_actionPerformed.
 */
class AutoBalance_cancelButton_actionAdapter implements java.awt.event.ActionListener {
  AutoBalance adaptee;

  AutoBalance_cancelButton_actionAdapter(AutoBalance adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.cancelButton_actionPerformed(e);
  }
}

/**
 * Routes the confirm button's events to confirmButton_actionPerformed, which is the only path that
 * sets ready.
 */
class AutoBalance_confirmButton_actionAdapter implements java.awt.event.ActionListener {
  AutoBalance adaptee;

  AutoBalance_confirmButton_actionAdapter(AutoBalance adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.confirmButton_actionPerformed(e);
  }
}
