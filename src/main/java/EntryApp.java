/*
 * Shows a name-entry panel for a high score and sends the entry through Entry. The caller runs
 * init once, then for each entry readyMakeParam, one addMakeParam per value the game supplies, and
 * startEntry, and then polls endOk. Enter in the field, Send and Back all arrive in
 * actionPerformed. The collected values go out with KEYS in the order they were added, with the
 * encoded name appended last, so the game's values line up with title, score and lang.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

//---------------------------------------------------------------------------//
//	ハイスコア名前入力アプレット（ゲームと同じページに置き、Ending から呼ばれる）
//---------------------------------------------------------------------------//
public class EntryApp extends Applet implements InterEntryApp, ActionListener {
	private static final String[] STR_SEND = {"送信", "Send"};
	private static final String[] STR_BACK = {"もどる", "Back"};
	// CGIに渡すキー（値はゲームが渡す順、最後に名前）
	private static final String[] KEYS = {"title", "score", "lang", "name"};

	private Entry entry;
	private ArrayList<String> values = new ArrayList<String>();
	/**
	 * Only Back sets this; startEntry clears it, and a successful send leaves it false until Back
	 * is pressed.
	 */
	private boolean endOk;

	Label msg1 = new Label();
	Label msg2 = new Label();
	TextField name;
	Button send;
	Button back;

	public void init(String cgiUrl, int nameLen, int scoreSuu, Color colBack, Font font, int lang, boolean debug) {
		entry = new Entry(this, cgiUrl, nameLen, scoreSuu, lang, debug);
		setBackground(colBack);
		setFont(font);
		// nameLen here only sets the field's width in columns; it does not stop longer input.
		name = new TextField(nameLen);
		send = new Button(STR_SEND[lang]);
		back = new Button(STR_BACK[lang]);
		name.addActionListener(this);// Enter で送信
		send.addActionListener(this);
		back.addActionListener(this);

		setLayout(new GridLayout(3, 1));
		add(msg1);
		add(msg2);
		Panel panel = new Panel();
		panel.add(name);
		panel.add(send);
		panel.add(back);
		add(panel);
		// The field and Send start disabled, so nothing can be sent before startEntry; Back is
		// never disabled.
		setOpen(false);
		validate();
	}

	public void readyMakeParam() {
		values.clear();
	}

	public void addMakeParam(String s) {
		values.add(s);
	}

	public void startEntry() {
		showMessage("", entry.getInputMsg());
		setOpen(true);
		endOk = false;
	}

	public boolean endOk() {
		return endOk;
	}

	/**
	 * Any source other than Back counts as a send, so Enter in the field and the Send button take
	 * the same path.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == back) {
			setOpen(false);
			endOk = true;
			return;
		}
		String str = name.getText();
		// A true result means the name was rejected; Entry's two message lines explain why, and
		// nothing is sent.
		if (entry.checkName(str)) {
			showMessage(entry.getMessage1(), entry.getMessage2());
			return;
		}
		// Works on a copy so that values stays as the game set it, and a resend after an error
		// does not add a second name.
		ArrayList<String> v = new ArrayList<String>(values);
		v.add(entry.encode2(str));
		// A true result means the send failed; the field then stays open so the player can try
		// again.
		boolean error = entry.addScore(KEYS, v.toArray(new String[0]));
		showMessage(entry.getSendMessage1(), entry.getSendMessage2());
		// 登録できたら送信を閉じる（エラー時は再送信できる）
		if (!error) {
			setOpen(false);
		}
	}

	private void showMessage(String str1, String str2) {
		msg1.setText(str1);
		msg2.setText(str2);
	}

	private void setOpen(boolean b) {
		name.setEnabled(b);
		send.setEnabled(b);
	}
}
