package de.norsario.android.SmearKing;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@Test
	public void exampleHandlerFillsEveryField() throws Exception {
		nuroShopMngr.shopItems.clear();
		String icon = new File("src/main/res/drawable/btn_sound00.png").toURI().toString();
		String xml = "<shoplist><product id='7' name='N' desc='D' price='1,99' platform='Android'"
				+ " marketurl='de.example.game' ispromotill='1700000000000' icon='" + icon + "'/></shoplist>";
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), new ExampleHandler());
		assertEquals(1, nuroShopMngr.shopItems.size());
		shopElement item = nuroShopMngr.shopItems.elementAt(0);
		assertEquals(7, item.ID());
		assertEquals("N", item.Name());
		assertEquals("D", item.Desc());
		assertEquals("1,99", item.Price());
		assertEquals("Android", item.Platform());
		assertEquals("de.example.game", item.MarketURL());
		assertEquals("1700000000000", item.IsPromoTill());
		assertEquals(48, item.Icon().getWidth());
	}
}
