/*
 * A product type's numeric id and name, read from snake_case JSON; the tests decode
 * {"product_type_id":3,"name":"Shirt"}.
 */
package orders_dtos.producttype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public interface ProductTypeDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class ProductTypeInfoDTO {
    private long productTypeId;
    private String name;
  }
}
