// Stand-in for the maker's bd.util library, which no registry serves: reads ConfigServ.xml with the JDK's XML parser.
package bd.util;

import bd.XML.Config_Serv;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class LerXMLConfig {
    private final File file;

    public LerXMLConfig(File file){
        this.file = file;
    }

    /** The settings of the file (its link and senha elements), or null when it is missing or unreadable. */
    public Config_Serv getConfig_Serv(){
        try{
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            return new Config_Serv(text(root, "link"), text(root, "senha"));
        }catch(Exception ex){
            return null;
        }
    }

    private static String text(Element root, String tag){
        return root.getElementsByTagName(tag).item(0).getTextContent().trim();
    }
}
