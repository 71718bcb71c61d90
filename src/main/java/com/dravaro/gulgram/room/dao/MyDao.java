/*
 * Declares the photo database's operations: insert photos, mappings and categories and get back
 * row ids; delete or update categories and look them up, optionally by Korean word; count a
 * category's photos; and page photos. The three photo queries return paging DataSource.Factory
 * objects, so a paged list can load rows in pages instead of all at once.
 */
package com.dravaro.gulgram.room.dao;

import androidx.paging.DataSource;

import com.dravaro.gulgram.room.entity.Category;
import com.dravaro.gulgram.room.entity.Mapping;
import com.dravaro.gulgram.room.entity.Photo;

import java.util.List;

/**
 * Queries of the photo database; the SQL of each method is the one MyDao_Impl runs.
 */
public interface MyDao {
    long insertPhoto(Photo photo);

    List<Long> insertPhotos(List<Photo> photos);

    long insertMapping(Mapping mapping);

    List<Long> insertMappings(List<Mapping> maps);

    long insertCategory(Category c);

    void deleteCategory(Category category);

    void deleteAllCategory();

    int updateCategoryThumnail(String category, String thumnail);

    List<Category> findCategory();

    List<Category> findCategory(String ko);

    Integer getCategoryPhotoCount(String category);

    DataSource.Factory<Integer, Photo> findPhotoCategory(String category);

    DataSource.Factory<Integer, Photo> findPhotoOrderLike();

    DataSource.Factory<Integer, Photo> findPhotoOrderDate();
}
