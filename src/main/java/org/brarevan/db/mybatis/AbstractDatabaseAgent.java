/*
 * Defines model-level database operations and a helper that maps a model field name to a database
 * column name. Subclasses supply the abstract queries and actions. The concrete overloads here
 * fill in default arguments and send inserts and updates through modelAction, naming the mapper
 * method "insertSelective" or "updateByPrimaryKeySelective". While strictColumnName is true, a
 * column name is the field name itself. Otherwise it is read from the mapper XML resource and
 * cached in resultMappers by mapper and field.
 */
package org.brarevan.db.mybatis;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.session.SqlSession;
import org.brarevan.db.shared.SearchCriteria;
import org.brarevan.util.VLGFunction;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class AbstractDatabaseAgent {
    
    /**
     * Subclasses join these two prefixes directly to a model name to build class names, so each
     * must end with a dot: "app.dao." + "User" + "Mapper" gives "app.dao.UserMapper".
     */
    protected String daoPackageName;
    protected String modelPackageName;
    /**
     * Dots become slashes to form a classpath path, and the mapper file name is appended to the
     * text of the resolved resource URL.
     */
    protected String xmlPackageName;
    protected boolean strictColumnName = true;
    /**
     * Cache keyed by mapper name, then by model field name. It holds the column found in the
     * mapper XML, or null when none was found.
     */
    protected Map<String, Map<String, String>> resultMappers = new HashMap<String, Map<String, String>>();
    
    public abstract Serializable modelAction(SqlSession session, Serializable[] models, String action);
    public abstract List getModels(String modelName, SearchCriteria[] searchCriteria, int from, int limit, boolean needTotalCount, String orderbyClause);
    public abstract Serializable deleteModelByIds(String modelName, String id_field_name, List modelIds);
    public abstract List getNameValuePairList(String[] modelNames, String[] idFields, String[] nameFields, String[] orderField, Boolean[] desc);
    public abstract List getModels(String modelName, SearchCriteria[] searchCriteria, int from, int limit, boolean needTotalCount, String selectMethodName, String orderbyClause);
    public abstract List getModelsWithBLOBs(String modelName, SearchCriteria[] searchCriteria, int from, int limit, boolean needTotalCount, String orderbyClause);
    
    /**
     * Returns the field name unchanged when strict names are on, so no XML is read in that mode.
     */
    protected String getDatabaseColumnName(String mapperName, String modelFieldName) {
        if(isStrictColumnName()) {
            return modelFieldName;
        }
        
        Map<String, String> resultMapper = resultMappers.get(mapperName);
        if(resultMapper == null) {
            resultMapper = new HashMap();
            resultMappers.put(mapperName, resultMapper);
        }
        String dbColumnName = resultMapper.get(modelFieldName);
        if(dbColumnName == null) {
            // Answers every external entity, such as the mapper DTD reference, with the classpath
            // resource mybatis-3-mapper.dtd instead of the declared system ID.
            EntityResolver er = new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicID, String systemID) throws SAXException, IOException {
                    InputStream is = getClass().getResourceAsStream("/mybatis-3-mapper.dtd");
                    return new InputSource(is);
                }
            };
            Document doc = VLGFunction.getXMLDocument(getClass().getResource("/" + getXmlPackageName().replace(".", "/")) + mapperName + ".xml", er);
            // Looks for an element whose property attribute equals the field name; for property
            // "userName" with column "user_name", the result is user_name.
            Element e = VLGFunction.findElement("//*[@property='" + modelFieldName + "']", doc.getDocumentElement());
            dbColumnName = e == null || !e.hasAttribute("column") ? null : e.getAttribute("column");
            // A miss is cached as null too, so that field's XML is not parsed again, but every
            // later call for it still throws below.
            resultMapper.put(modelFieldName, dbColumnName);
        }
        if(dbColumnName == null)
            throw new RuntimeException(modelFieldName + " for mapper " + mapperName + " does not have a relative resultmap property");
        return dbColumnName;
    }
    
    /**
     * In DatabaseAgent, from and limit of -1 mean no paging and null criteria mean no filter.
     */
    public List getModels(String modelName) {
        return getModels(modelName, null, -1, -1, false);
    }
    
    public List getModels(String modelName, SearchCriteria[] searchCriteria, int from, int limit, boolean needTotalCount) {
        return getModels(modelName, searchCriteria, from, limit, needTotalCount, null);
    }
    /**
     * Passes no session, so the implementation opens, commits and closes its own.
     */
    public Serializable addModel(Serializable model) {
        return modelAction(new Serializable[] {model}, "insertSelective");
    }
    /**
     * The session won't be committed and closed after action was invoked, so you need close the session manually
     */
    public Serializable addModel(SqlSession sesion, Serializable model) {
        return modelAction(sesion, new Serializable[] {model}, "insertSelective");
    }
    public Serializable updateModel(Serializable model) {
        return modelAction(new Serializable[] {model}, "updateByPrimaryKeySelective");
    }
    /**
     * Saving is a selective update by primary key; it never inserts a row.
     */
    public Serializable saveModel(Serializable model) {
        return updateModel(model);
    }
    public Serializable modelAction(Serializable[] models, String action) {
        return this.modelAction(null, models, action);
    }
    public String getDaoPackageName() {
        return daoPackageName;
    }
    public void setDaoPackageName(String daoPackageName) {
        this.daoPackageName = daoPackageName;
    }
    public String getModelPackageName() {
        return modelPackageName;
    }
    public void setModelPackageName(String modelPackageName) {
        this.modelPackageName = modelPackageName;
    }
    public String getXmlPackageName() {
        return xmlPackageName;
    }
    public void setXmlPackageName(String xmlPackageName) {
        this.xmlPackageName = xmlPackageName;
    }
    public void setStrictColumnName(boolean strictColumnName) {
        this.strictColumnName = strictColumnName;
    }
    public boolean isStrictColumnName() {
        return strictColumnName;
    }
}
