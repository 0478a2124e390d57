/*
 * Lazily builds one MyBatis SqlSessionFactory from mybatis-config.xml on the classpath and hands
 * the same instance to every caller. The synchronized getter keeps two first callers from each
 * building one.
 */
package org.brarevan.db;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the one SqlSessionFactory that every agent shares, built from mybatis-config.xml on the classpath
 */
public class ConnectionManager {
    private static final Logger logger = LoggerFactory.getLogger(ConnectionManager.class);
    private static SqlSessionFactory sessionFactory;

    public static synchronized SqlSessionFactory getSessionFactory() {
        if (sessionFactory == null) {
            try {
                sessionFactory = new SqlSessionFactoryBuilder().build(Resources.getResourceAsStream("mybatis-config.xml"));
            } catch (Exception e) {
                // A failed build is only logged, so this call returns null and the next call tries
                // to build again.
                logger.error("", e);
            }
        }
        return sessionFactory;
    }
}
