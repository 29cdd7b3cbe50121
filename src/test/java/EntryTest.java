/*
 * Drives EntryApp and Entry against an HTTP server on the loopback address that records each raw
 * query and replies with the answer field, so each test sets the rank before sending. The entry
 * helper follows the call order a game uses, send fills the field and fires an action from the
 * Send button, and assertMessage checks both lines. The tests cover a full game over from page
 * parameters, rejected names, each kind of server reply and a stopped server.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The name entry after game over, as Ending, EntryApp and Entry join it, against a local endpoint. */
public class EntryTest {
	private HttpServer server;
	private final List<String> queries = new ArrayList<>();
	private String answer = "1";
	private Page page;

	@Before
	public void serve() throws Exception {
		// Port 0 takes a free port. The page URL is built from it, so the relative CGI path
		// resolves against this server.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/cgi/addScoreP1.cgi", ex -> {
			queries.add(ex.getRequestURI().getRawQuery());
			byte[] body = (answer + "\n").getBytes("US-ASCII");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		InetSocketAddress a = server.getAddress();
		page = new Page(new URL("http", a.getAddress().getHostAddress(), a.getPort(), "/index.html"));
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** The entry as Ending starts it: init, the game's values, startEntry. */
	private EntryApp entry(int lang) {
		EntryApp app = page.add("entryApp", new EntryApp(), 480, 120);
		app.init("cgi/addScoreP1.cgi", 12, 100, Color.pink, new Font("Dialog", Font.BOLD, 17), lang, false);
		app.readyMakeParam();
		app.addMakeParam("nami0328");
		app.addMakeParam("500");
		app.addMakeParam(lang == 0 ? "" : "e");
		app.startEntry();
		return app;
	}

	private static void send(EntryApp app, String name) {
		app.name.setText(name);
		app.actionPerformed(new ActionEvent(app.send, ActionEvent.ACTION_PERFORMED, ""));
	}

	private static void assertMessage(EntryApp app, String line1, String line2) {
		assertEquals(line1, app.msg1.getText());
		assertEquals(line2, app.msg2.getText());
	}

	@Test
	public void gameOverAtTheScoreParameterSendsTheEntryAndBackReturnsToTitle() throws Exception {
		// With these parameters and an applet named entryApp, reaching game over starts the entry
		// without the test calling init or startEntry.
		page.params.put("score", "123");
		page.params.put("lang", "1");
		EntryApp app = page.add("entryApp", new EntryApp(), 480, 120);
		Game g = page.playing();
		g.startPointChar(123, 0, 0);
		g.player.y = GameApp.height * 3;
		// This runs more frames than game over lasts with no entry applet, yet the mode stays
		// GAMEOVER because the entry is not finished.
		for (int i = 0; i < Game.MAX_CTRSTAGE + 5; i++) {
			Page.frame(g);
		}
		assertEquals(GameApp.MODE_GAMEOVER, g.mode);
		assertFalse(app.endOk());
		assertMessage(app, "", "Please input your name.");

		answer = "3";
		send(app, "Ab c-1");
		// The game's title, score and lang come first in that order and the name last, with its
		// space encoded as +.
		assertEquals(List.of("title=nami0328&score=123&lang=e&name=Ab+c-1"), queries);
		assertMessage(app, "You are the 3rd prize!", "Push back button");
		assertFalse(app.send.isEnabled());
		// A sent entry alone does not end game over; only Back, through endOk, lets the next frame
		// return to the title.
		Page.frame(g);
		assertEquals(GameApp.MODE_GAMEOVER, g.mode);

		app.actionPerformed(new ActionEvent(app.back, ActionEvent.ACTION_PERFORMED, ""));
		assertTrue(app.endOk());
		Page.frame(g);
		assertEquals(GameApp.MODE_TITLE, g.mode);
	}

	@Test
	public void aBadNameShowsWhyAndIsNotSent() {
		EntryApp app = entry(1);
		send(app, "");
		assertMessage(app, "", "Please input your name.");
		send(app, "abcdefghijklm");
		assertMessage(app, "", "Make it less than 12 characters.");
		send(app, "ab_c");
		assertMessage(app, "The characters which you can input are", "a-z or A-Z or 0-9 or blank or hyphen.");
		send(app, "名前");
		assertMessage(app, "The characters which you can input are", "a-z or A-Z or 0-9 or blank or hyphen.");
		// None of the rejected names reached the server, and Send stays enabled for another try.
		assertTrue(queries.isEmpty());
		assertTrue(app.send.isEnabled());

		// Twelve characters is accepted, while thirteen was rejected above.
		send(app, "abcdefghijkl");
		assertEquals(1, queries.size());
		// In Japanese mode the same non-ASCII name is accepted and sent.
		app = entry(0);
		send(app, "名前");
		assertEquals(2, queries.size());
		assertMessage(app, "あなたの順位は 1 位でした。", "もどるボタンを押してください。");
	}

	@Test
	public void theAnswersOfTheScoreServer() {
		EntryApp app = entry(1);
		String[] suffix = {"st", "nd", "rd", "th"};
		// Each round reopens the entry with startEntry, because a successful send disables Send.
		for (int rank = 1; rank <= 4; rank++) {
			answer = String.valueOf(rank);
			app.startEntry();
			send(app, "abc");
			assertMessage(app, "You are the " + rank + suffix[rank - 1] + " prize!", "Push back button");
		}
		// The app was set up with scoreSuu 100; a rank of 101 gives the no-prize message.
		answer = "101";
		app.startEntry();
		send(app, "abc");
		assertMessage(app, "Sorry, You didn't win a prize.", "Push back button");
		// An answer of 0 gives the not-best-score message, and Send is closed as for any reply.
		answer = "0";
		app.startEntry();
		send(app, "abc");
		assertMessage(app, "Sorry, It isn't your best score.", "Push back button");
		assertFalse(app.send.isEnabled());

		// With the server stopped the send fails, so the error message shows and Send stays
		// enabled for a retry.
		server.stop(0);
		app.startEntry();
		send(app, "abc");
		assertMessage(app, "Data transmitting error", "Please try it one more time.");
		assertTrue(app.send.isEnabled());
	}
}
