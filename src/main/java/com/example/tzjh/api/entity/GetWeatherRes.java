package com.example.tzjh.api.entity;

/**
 * Reply of a weather call; the home page only declares a field of this type and makes no such
 * call, so it carries no data of its own.
 */
public class GetWeatherRes extends CallResult {
}
