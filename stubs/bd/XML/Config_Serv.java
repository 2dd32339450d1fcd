// Stand-in for the maker's bd.XML library, which no registry serves: the server settings read from ConfigServ.xml.
package bd.XML;

public class Config_Serv {
    private final String link;
    private final String senha;

    public Config_Serv(String link, String senha){
        this.link = link;
        this.senha = senha;
    }

    /** The JDBC URL. */
    public String getLink(){
        return link;
    }

    /** The stored, encrypted password. */
    public String getSenha(){
        return senha;
    }
}
