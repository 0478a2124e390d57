package org.brarevan.example;

import org.brarevan.db.mybatis.AbstractDatabaseAgent;
import org.brarevan.db.mybatis.DatabaseAgent;
import org.brarevan.db.mybatis.service.MybatisModelServiceImpl;

/**
 * The application's GWT RPC servlet: the agent finds BookMapper, Book and BookExample by the model's name
 */
public class BookService extends MybatisModelServiceImpl {
    private static final long serialVersionUID = 1L;

    @Override
    public AbstractDatabaseAgent createDataBaseAgent() {
        DatabaseAgent agent = new DatabaseAgent();
        agent.setDaoPackageName("org.brarevan.example.dao.");
        agent.setModelPackageName("org.brarevan.example.model.");
        agent.setXmlPackageName("org.brarevan.example.dao.");
        agent.setStrictColumnName(false);
        return agent;
    }
}
