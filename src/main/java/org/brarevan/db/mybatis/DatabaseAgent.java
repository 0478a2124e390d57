/*
 * Runs generic reads, writes and deletes against MyBatis mappers found by naming convention. For
 * model X it loads daoPackageName+X+"Mapper", the bean modelPackageName+X and the query class
 * modelPackageName+X+"Example", then calls their generated methods by reflection. getModels turns
 * SearchCriteria into criteria calls such as andNameLike, adds paging and ordering, and can append
 * a total count. Each public operation opens its own session from sessionFactory, except
 * modelAction when the caller passes one in. Failures are logged and reported as null or an
 * "ERROR: " string rather than thrown.
 */
package org.brarevan.db.mybatis;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.brarevan.db.ConnectionManager;
import org.brarevan.db.shared.SearchCriteria;
import org.brarevan.util.ReflectUtil;

public class DatabaseAgent extends AbstractDatabaseAgent {
    /**
     * Built in the constructor by createSqlSessionFactory, which a subclass may override; the
     * setter can replace it afterwards.
     */
    protected SqlSessionFactory sessionFactory;
    private static final Logger logger = LoggerFactory.getLogger(DatabaseAgent.class);
    public DatabaseAgent() {
        sessionFactory = createSqlSessionFactory();
    }
    
    public SqlSessionFactory createSqlSessionFactory() {
        return ConnectionManager.getSessionFactory();
    }

    @SuppressWarnings({"rawtypes", "unchecked" })
    @Override
    public Serializable modelAction(SqlSession session, Serializable[] models, String action) {
        boolean standalone = false;

        // Without a caller session, this call owns one: it commits only when all models succeed
        // and closes the session in every case. A session passed in is neither committed nor
        // closed here.
        if (session == null) {
            standalone = true;
            session = sessionFactory.openSession();
        }

        try {

            String modelName = null;
            Object mapper = null;
            Method method = null;

            for (Serializable model : models) {
                String modelClassName = model.getClass().getSimpleName();

                // The mapper and method are looked up again only when the class differs from the
                // previous model. For [User, User, Role] that means two lookups.
                if (!modelClassName.equals(modelName)) {
                    modelName = modelClassName;
                    Class mapperClass = Class.forName(daoPackageName + modelName + "Mapper");

                    Class beanClass = Class.forName(modelPackageName + modelName);

                    mapper = session.getMapper(mapperClass);
                    // The mapper method must take exactly the bean class as its single parameter,
                    // e.g. insertSelective(User).
                    method = mapperClass.getMethod(action, beanClass);
                }

                method.invoke(mapper, model);
            }

            if (standalone) {
                session.commit();
            }
        } catch (Exception e) {
            logger.error("", e);
            // Errors are returned as text, not thrown; a null return means no exception occurred.
            return "ERROR: " + ReflectUtil.getRootCause(e).getMessage();
        } finally {
            if (standalone) {
                session.close();
            }
        }

        return null;
    }

    @Override
    public Serializable deleteModelByIds(String modelName, String id_field_name, List modelIds) {
        SqlSession session = sessionFactory.openSession();
        Object mapper = null;

        try {
            Class mapperClass = Class.forName(daoPackageName + modelName + "Mapper");
            Class.forName(modelPackageName + modelName);
            mapper = session.getMapper(mapperClass);
            Class exampleClass = Class.forName(modelPackageName + modelName + "Example");
            Method delMethod = mapperClass.getMethod("deleteByExample", exampleClass);
            Object example = exampleClass.newInstance();
            Method createCriteriaMethod = ReflectUtil.getDeclaredMethod(exampleClass, "createCriteria", null);
            Object criteriaObj = createCriteriaMethod.invoke(example);
            // An id_field_name of "id" becomes "Id", selecting the criteria method andIdIn(List).
            id_field_name = uperFirst(id_field_name);
            String action = "and" + id_field_name + "In";
            Method andIdInMethod = ReflectUtil.getDeclaredMethod(criteriaObj.getClass(), action, new Class[] { List.class });
            andIdInMethod.invoke(criteriaObj, modelIds);
            delMethod.invoke(mapper, example);
            session.commit();
        } catch (Exception e) {
            logger.error("", e);
            return "ERROR: " + ReflectUtil.getRootCause(e).getMessage();
        } finally {
            session.close();
        }

        return null;
    }
    
    public List getModels(String modelName, SearchCriteria[] searchCriteria, int from, int limit, boolean needTotalCount, String orderbyClause) {
        return this.getModels(modelName, searchCriteria, from, limit, needTotalCount, "selectByExample", orderbyClause);
    }
    public List getModelsWithBLOBs(String modelName, SearchCriteria[] searchCriteria, int from, int limit, boolean needTotalCount, String orderbyClause) {
        return this.getModels(modelName, searchCriteria, from, limit, needTotalCount, "selectByExampleWithBLOBs", orderbyClause);
    }
    
    @SuppressWarnings("rawtypes")
    public List getModels(String modelName, SearchCriteria[] searchCriteria, int from, int limit, boolean needTotalCount, String selectMethodName, String orderbyClause) {
        SqlSession session = sessionFactory.openSession();
        Object mapper = null;

        try {
            Class mapperClass = Class.forName(getDaoPackageName() + modelName + "Mapper");
            Class modelClass = Class.forName(getModelPackageName() + modelName);
            mapper = session.getMapper(mapperClass);

            Class exampleClass = Class.forName(getModelPackageName() + modelName + "Example");

            Method selectMethod = mapperClass.getMethod(selectMethodName, exampleClass);

            Object example = exampleClass.newInstance();

            Method setPageMethod = ReflectUtil.getDeclaredMethod(exampleClass, "setPage", new Class[] { Page.class });
            // Paging applies when either bound is not -1, and Page receives both values as passed.
            if(from != -1 || limit != -1) {
                Page page = new Page(from, limit);
                setPageMethod.invoke(example, page);
            }
            
            Method setOrderByClauseMethod = exampleClass.getDeclaredMethod("setOrderByClause", String.class);
            // A null order sorts descending by the first declared field whose name contains "id"
            // in any case. An empty string means no ORDER BY, and any other text is used as
            // written.
            if (orderbyClause == null) {
                Field[] fields = ReflectUtil.getDeclaredFields(modelClass);
                int idFieldIndex = -1;
                for (int i = 0; i < fields.length; i++) {
                    if (fields[i].getName().toLowerCase().contains("id")) {
                        // "serialVersionUID" contains "id" once lowercased, so it is skipped. For
                        // fields serialVersionUID, userId and name, the order becomes userId's
                        // column plus " desc".
                        if (fields[i].getName().equals("serialVersionUID")) {
                            continue;
                        }
                        idFieldIndex = i;
                        break;
                    }
                }
                if (idFieldIndex != -1) {
                    // With strict names off, this throws when the mapper XML lacks the field, and
                    // the catch below then returns null.
                    setOrderByClauseMethod.invoke(example, getDatabaseColumnName(modelName + "Mapper", fields[idFieldIndex].getName()) + " desc");
                }
            } else if (!orderbyClause.equals("")) {
                setOrderByClauseMethod.invoke(example, orderbyClause);
            }
            if (searchCriteria != null) {
                Method createCriteriaMethod = ReflectUtil.getDeclaredMethod(exampleClass, "createCriteria", null);
                Method createOrCriteriaMethod = ReflectUtil.getDeclaredMethod(exampleClass, "or", null);
                // The first criterion always goes into this root criteria, whatever its logic
                // value.
                Object rootCriteria = createCriteriaMethod.invoke(example);
                for (int i = 0; i < searchCriteria.length; i++) {
                    Object currentCriteria = rootCriteria;
                    SearchCriteria sc = searchCriteria[i];
                    if (i > 0) {
                        // LOGIC_AND joins the root criteria, anything else opens an OR criteria
                        if (sc.getLogic() == SearchCriteria.LOGIC_AND) {
                            currentCriteria = rootCriteria;
                        } else {
                            currentCriteria = createOrCriteriaMethod.invoke(example);
                        }
                    }
                    String key = sc.getCriteriaKey();
                    boolean appliedSearchCriteriaResult = false;
                    // A criterion with no key is tried against every String field of the model.
                    if (key == null) {
                        appliedSearchCriteriaResult = applyAllLike(modelClass, searchCriteria, sc, createOrCriteriaMethod, example, rootCriteria);
                    } else {
                        appliedSearchCriteriaResult = applySearchCriteriaForKey(key, searchCriteria, sc, currentCriteria, example);
                    }
                    // One criterion that cannot be mapped makes the whole query return no rows,
                    // rather than being ignored.
                    if(appliedSearchCriteriaResult == false) {
                        List result = new ArrayList();
                        if(needTotalCount)
                            result.add(0);
                        return result;
                    }
                }
            }

            List result = (List) selectMethod.invoke(mapper, example);

            if (needTotalCount) {
                Method countMethod = ReflectUtil.getDeclaredMethod(mapperClass, "countByExample", new Class[] { example.getClass() });

                // Clears paging by passing a single null argument, so the count covers every
                // matching row and not just the page.
                setPageMethod.invoke(example, new Object[1]);

                Integer counts = (Integer) countMethod.invoke(mapper, example);
                // The count follows the beans in the same list, so callers must drop the last
                // element to get only models.
                result.add(counts);
            }

            return result;
        } catch (Exception e) {
            // Logs the error and falls through to return null, which differs from an empty result.
            logger.error("", e);
        } finally {
            session.close();
        }

        return null;
    }
    /**
     * Applies one criterion to each String-typed field in turn: the first field uses the root
     * criteria and each later one a new OR criteria, so the value is ORed across those fields.
     * Returns false at the first field the criterion cannot be applied to, and also when the model
     * has no String field.
     */
    protected boolean applyAllLike(Class modelClass, SearchCriteria[] searchCriteria, SearchCriteria sc, Method createOrCriteriaMethod, Object example, Object rootCriteria)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        Field[] fields = ReflectUtil.getDeclaredFields(modelClass);
        
        boolean firstCriteria = true;
        boolean appliedSearchCriteriaResult = false;
        for(int x = 0; x < fields.length; x++) {
            if (fields[x].getType().getName().equals(String.class.getName())) {
                appliedSearchCriteriaResult = applySearchCriteriaForKey(fields[x].getName(), searchCriteria, sc, firstCriteria ? rootCriteria : createOrCriteriaMethod.invoke(example), example);
                firstCriteria = false;
                if(appliedSearchCriteriaResult == false)
                    return appliedSearchCriteriaResult;
            }
        }
        return appliedSearchCriteriaResult;
    }
    
    /**
     * Builds the method name "and" + capitalized key + compare condition and looks it up by the
     * value's runtime class. For example, key "name", condition "Like" and value "bob" call
     * andNameLike("%bob%").
     */
    protected boolean applySearchCriteriaForKey(String key, SearchCriteria[] allSearchCriteria, SearchCriteria sc, Object currentCriteria, Object example)
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
        Serializable value = sc.getCriteriaValue();
        String fieldName = ReflectUtil.uperFirst(key);
        String lastCondition = sc.getCompareCondition();
        String action = "and" + fieldName + lastCondition;
        Method scMethod = ReflectUtil.getDeclaredMethod(currentCriteria.getClass(), action, new Class[] { value.getClass() });
        // The text "null", in any case, becomes an IsNull or IsNotNull test instead of a literal
        // value.
        if (sc.getCriteriaValue().toString().toLowerCase().equals("null")) {
            // not equal and not like against "null" mean "is not null"
            if (sc.getCompare() == SearchCriteria.COMPARE_NOT_EQUAL || sc.getCompare() == SearchCriteria.COMPARE_NOT_LIKE) {
                action = "and" + fieldName + "IsNotNull";
                Method notNullMethod = ReflectUtil.getDeclaredMethod(currentCriteria.getClass(), action, null);
                notNullMethod.invoke(currentCriteria);
            } else {
                action = "and" + fieldName + "IsNull";
                Method nullMethod = ReflectUtil.getDeclaredMethod(currentCriteria.getClass(), action, null);
                nullMethod.invoke(currentCriteria);
            }
        } else {
            // Returns false when no criteria method matches the name and value type; callers treat
            // this as a query with no results.
            if(scMethod != null) {
                if (sc.isLike()) {
                    // A value that already contains % is passed as written, so callers can anchor
                    // a pattern such as "bob%".
                    value = value.toString().indexOf("%") >= 0 ? value : "%" + value + "%";
                    scMethod.invoke(currentCriteria, value);
                } else {
                    scMethod.invoke(currentCriteria, value);
                }
            } else {
                return false;
            }
        }
        return true;
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public List getNameValuePairList(String[] modelNames, String[] idFields, String[] nameFields, String[] orderField, Boolean[] desc) {
        List nameValuePairs = new ArrayList();
        SqlSession session = sessionFactory.openSession();
        Object mapper = null;

        try {
            for (int i = 0; i < modelNames.length; i++) {
                String modelName = modelNames[i];

                Class mapperClass = Class.forName(getDaoPackageName() + modelName + "Mapper");
                Class modelClass = Class.forName(getModelPackageName() + modelName);
                mapper = session.getMapper(mapperClass);

                Class exampleClass = Class.forName(getModelPackageName() + modelName + "Example");

                Method method = mapperClass.getMethod("selectByExample", exampleClass);

                Object example = exampleClass.newInstance();

                List result;

                if (orderField[i] != null) {
                    Method setOrderByClauseMethod = exampleClass.getDeclaredMethod("setOrderByClause", String.class);

                    String databaseColumnName = getDatabaseColumnName(modelName + "Mapper", orderField[i]);
                    // A desc[i] of null or false gives ascending order.
                    setOrderByClauseMethod.invoke(example, databaseColumnName + ((desc[i] != null && desc[i]) ? " desc" : ""));

                    result = (List) method.invoke(mapper, example);
                } else {
                    // Without an order field, selectByExample receives a null argument in place of
                    // an Example.
                    result = (List) method.invoke(mapper, new Object[1]);
                }
                // LinkedHashMap keeps the query's row order; a repeated id stays in its first
                // position but takes the later name.
                LinkedHashMap<String, String> nameValuePair = new LinkedHashMap<String, String>();

                for (Object o : result) {
                    Method getIDMethod = ReflectUtil.getDeclaredMethod(modelClass, "get" + ReflectUtil.uperFirst(idFields[i]), null);
                    Method getNameMethod = ReflectUtil.getDeclaredMethod(modelClass, "get" + ReflectUtil.uperFirst(nameFields[i]), null);

                    // A null id or name makes toString throw, which fails the whole call.
                    nameValuePair.put(getIDMethod.invoke(o, null).toString(), getNameMethod.invoke(o, null).toString());

                }

                nameValuePairs.add(nameValuePair);

            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        } finally {
            session.close();
        }
        return nameValuePairs;
    }

    /**
     * Capitalizes the first character, e.g. "userId" becomes "UserId".
     */
    private String uperFirst(String fieldName) {
        fieldName = fieldName.replaceFirst(fieldName.substring(0, 1), fieldName.substring(0, 1).toUpperCase());
        return fieldName;
    }

	public SqlSessionFactory getSessionFactory() {
		return sessionFactory;
	}
	public void setSessionFactory(SqlSessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
	

    
}
