/*
 * Builds a level description from XML with a SAX parser: a body element holds fixtures, each
 * fixture holds polygons and each polygon holds vertices. startElement creates the object for each
 * tag and a fresh list for its children. endElement attaches the finished child to its parent's
 * list, so the handler relies on that exact nesting. The current objects and lists are state
 * shared between callbacks, and each parse starts from a new Body that getBody returns.
 */
package com.miritor.linerider.parsing;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExampleHandler extends DefaultHandler {

	public static final String Body = "body";
	public static final String Fixture = "fixture";
	public static final String Polygon = "polygon";
	public static final String Vertex = "vertex";
	
	public static final String StartX= "startX";
	public static final String StartY= "startY";
	public static final String EndX= "endX";
	public static final String EndY= "endY";
	public static final String Gravity= "gravity";

	
	public Body dBody;

	private Fixture dFixture;
	private Polygon dPolygon;
	private Vertex dVertex;
	private ArrayList<Fixture> fixtureList;
	private ArrayList<Polygon> polygonList;
	private ArrayList<Vertex> vertexList;


	private StringBuilder builder;

	public void parse(String data) throws ParserConfigurationException, SAXException, IOException {
		InputStream is = new ByteArrayInputStream(data.getBytes());
		Reader reader = new InputStreamReader(is, "UTF-8");
		InputSource inputSource = new InputSource(reader);
		inputSource.setEncoding("UTF-8");

		SAXParserFactory sf = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser fill in localName, which every tag comparison below
		// uses.
		sf.setNamespaceAware(true);
		SAXParser sp = sf.newSAXParser();
		sp.parse(inputSource, this);
	}


	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new Body for each document keeps a reused handler from mixing data from two parses.
		dBody = new Body();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		//-- Starting Tag --	//
		if (localName.equalsIgnoreCase(Body)) {
			fixtureList =  new ArrayList<Fixture>();	
			// All five body attributes are required. A missing one gives null and trim throws, and
			// bad numbers throw NumberFormatException. Gravity must be a whole number, so a value
			// such as 9.8 fails.
			dBody.setStartX(Float.parseFloat(attributes.getValue(StartX).trim()));
			dBody.setStartY(Float.parseFloat(attributes.getValue(StartY).trim()));
			dBody.setEndX(Float.parseFloat(attributes.getValue(EndX).trim()));
			dBody.setEndY(Float.parseFloat(attributes.getValue(EndY).trim()));
			dBody.setGravity(Integer.parseInt(attributes.getValue(Gravity).trim()));
		} else if (localName.equalsIgnoreCase(Fixture)) {
			dFixture = new Fixture();
			polygonList = new ArrayList<Polygon>();
		} else if (localName.equalsIgnoreCase(Polygon)) {
			dPolygon = new Polygon();
			vertexList = new ArrayList<Vertex>();
		} else if (localName.equalsIgnoreCase(Vertex)) {
			dVertex = new Vertex();
			// A vertex needs both x and y attributes, parsed the same way as the body's.
			dVertex.setX(Float.parseFloat(attributes.getValue("x").trim()));
			dVertex.setY(Float.parseFloat(attributes.getValue("y").trim()));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		super.characters(ch, start, length);
		this.builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equalsIgnoreCase(Vertex)) {

			vertexList.add(dVertex);
		} else if (localName.equalsIgnoreCase(Polygon)) {
			// Each polygon gets the list created at its own start tag, so vertices never carry
			// over into the next polygon. For example, two vertex tags inside one polygon give it
			// a list of two.
			dPolygon.setVertex(vertexList);
			polygonList.add(dPolygon);
		} else if (localName.equalsIgnoreCase(Fixture)) {
			dFixture.setPolygons(polygonList);
			fixtureList.add(dFixture);
		} else if (localName.equalsIgnoreCase(Body)) {
			dBody.setFixtures(fixtureList);
		}
		// Collected text is dropped at every end tag.
		builder.setLength(0);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();		

	}
	public Body getBody(){
		return dBody;
	}

}
