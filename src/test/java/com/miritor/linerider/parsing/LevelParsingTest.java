/*
 * Checks level parsing in two ways. The first test feeds an inline XML string to the handler and
 * checks that every attribute and the nesting of fixtures, polygons and vertices reach the Body.
 * The second calls LevelParsing.setLevelData with level 0 and expects the body it holds to have no
 * fixtures.
 */
package com.miritor.linerider.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelParsingTest {

	@Test
	public void readsEveryElementAndAttribute() throws Exception {
		ExampleHandler handler = new ExampleHandler();
		// The startX value has a leading space, so the 10.5 assertion also shows that such a value
		// is still read as a number.
		handler.parse("<body startX=\" 10.5\" startY=\"20\" endX=\"30\" endY=\"40\" gravity=\"1\">"
				+ "<fixture><polygon><vertex x=\"1\" y=\"2\"/><vertex x=\"3\" y=\"4\"/><vertex x=\"5\" y=\"6\"/></polygon>"
				+ "<polygon><vertex x=\"7\" y=\"8\"/></polygon></fixture>"
				+ "<fixture><polygon><vertex x=\"9\" y=\"10\"/></polygon></fixture></body>");
		Body body = handler.getBody();
		assertEquals(10.5f, body.getStartX(), 0);
		assertEquals(20f, body.getStartY(), 0);
		assertEquals(30f, body.getEndX(), 0);
		assertEquals(40f, body.getEndY(), 0);
		assertEquals(1, body.getGravity());
		assertEquals(2, body.getFixtures().size());
		assertEquals(2, body.getFixtures().get(0).getPolygons().size());
		// This is the third vertex of the first polygon in the first fixture, (5, 6).
		Vertex third = body.getFixtures().get(0).getPolygons().get(0).getVertex().get(2);
		assertEquals(5f, third.getX(), 0);
		assertEquals(6f, third.getY(), 0);
		// The second polygon of the first fixture holds only the (7, 8) vertex.
		assertEquals(1, body.getFixtures().get(0).getPolygons().get(1).getVertex().size());
		assertEquals(9f, body.getFixtures().get(1).getPolygons().get(0).getVertex().get(0).getX(), 0);
	}

	@Test
	public void levelThatFailsToParseLeavesAnEmptyBody() {
		// Under Robolectric, RuntimeEnvironment supplies the Application used as the context.
		LevelParsing parsing = new LevelParsing(RuntimeEnvironment.getApplication());
		parsing.setLevelData(0);
		assertTrue(parsing.dBody.getFixtures().isEmpty());
	}
}
