/*
 * Builds a JPA EntityManagerFactory for the persistence unit "bdPU", overriding its settings with
 * values read from ConfigServ.xml in the working directory. getEntityManagerFactory keeps one
 * factory in a static field shared by every subclass instance, and rebuilds it only when none is
 * held or the held one is closed. The inner ConfigServidor turns the parsed XML into a property
 * map, and loadInstance hands that map to Persistence. When the XML gives no configuration, the
 * map stays null and the caller receives a null factory rather than an exception.
 */
package com.solviria.entity;

import bd.XML.Config_Serv;
import bd.util.LerXMLConfig;

import encryptdecryptconfianca.EncryptDecryptConfianca;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Persistence;

/**
 *
 * Factory
 */
abstract public class EntityManagerFactory {
    
    /** ------------------------------- ATRIBUTES ------------------------------- */
    /** Factory --------------- */
    private static javax.persistence.EntityManagerFactory FACTORY = null;
    
    /** Factory Name --------- */
    private static final String UNIT_NAME = "bdPU";
    
    /** ------------------------------- PUBLIC METHODS ------------------------------- */
    protected javax.persistence.EntityManagerFactory getEntityManagerFactory() throws Exception{
        // When no factory is held or the held one is closed, ConfigServ.xml is read again and a
        // new factory is built and held.
        return FACTORY = FACTORY == null ? loadInstance(new ConfigServidor().getConfigServidor()) : (!FACTORY.isOpen()? loadInstance(new ConfigServidor().getConfigServidor()) : FACTORY);
    }
    
    
    /** ------------------------------- PRIVATE INNER CLASS ------------------------------- */
    private class ConfigServidor{
        /** Config Server ---------------- */
        private Map configServidor = null;
        
        /** Build xml config ------------- */
        public Map getConfigServidor(){
            /** Get */
            Config_Serv config_Serv = (new LerXMLConfig(new File(System.getProperty("user.dir")+File.separator+"ConfigServ.xml"))).getConfig_Serv();
            
            /** Build */
            if(config_Serv!= null){
                /** Build */
                configServidor = new HashMap();
                
                /** Set parameters */
                configServidor.put("javax.persistence.jdbc.url", config_Serv.getLink());
                // The same database link is also set as the URL of the EclipseLink connection pool
                // named node2.
                configServidor.put("eclipselink.connection-pool.node2.url", config_Serv.getLink());
                // The DDL generation setting is whatever criaTabela1 returns for the file
                // create_tables.create.
                configServidor.put("eclipselink.ddl-generation", (new bd.conexao.Config_Serv()).criaTabela1(new File("create_tables.create")));
                // The password stored in the XML is passed through Decrypt, so the factory
                // receives the decrypted value.
                configServidor.put("javax.persistence.jdbc.password", (new EncryptDecryptConfianca()).Decrypt(config_Serv.getSenha()));
            }
            
            /** Get Config Xml */
            return(configServidor);
        }
    }
    
    /** Instantit Factory ------------- */
    private javax.persistence.EntityManagerFactory loadInstance(Map configServidor) throws Exception{
        // The map's entries override same-named properties from the unit's persistence.xml, and a
        // null map skips Persistence entirely.
        return(configServidor != null ? Persistence.createEntityManagerFactory(UNIT_NAME, configServidor) : null);
    }
}
