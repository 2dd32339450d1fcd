// Stand-in for the maker's bd.conexao library, which no registry serves: the table generation switch.
package bd.conexao;

import java.io.File;

public class Config_Serv {
    /** The value for eclipselink.ddl-generation: create-tables when the file exists, none when it doesn't. */
    public String criaTabela1(File file){
        return file.exists() ? "create-tables" : "none";
    }
}
