/*
 * Selects how the request client sends a call: as a GET, as a form POST, or as a multipart POST
 * that carries files.
 */
package com.solviro.reader.dic;

/*
 *请求方式枚举类
 */
public enum EnumMethodType {

	GET, POST, POST_FILE

}
