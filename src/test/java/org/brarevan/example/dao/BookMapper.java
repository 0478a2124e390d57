/*
 * Mapper for the book table: strings passed to the service, such as insertSelective and
 * selectByExampleWithBLOBs, name these statements, which take a BookExample filter or a Book
 * record.
 */
package org.brarevan.example.dao;

import java.util.List;

import org.brarevan.example.model.Book;
import org.brarevan.example.model.BookExample;
import org.brarevan.example.model.BookWithBLOBs;

public interface BookMapper {
    int countByExample(BookExample example);

    int deleteByExample(BookExample example);

    int insertSelective(Book record);

    List<Book> selectByExample(BookExample example);

    List<BookWithBLOBs> selectByExampleWithBLOBs(BookExample example);

    int updateByPrimaryKeySelective(Book record);
}
