/*
 * Holds an order field's name and position, as JSON with snake_case keys such as field_order that
 * ignores unknown properties on read.
 */
package orders_dtos.orders;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public interface OrderFieldDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderField {
    /**
     * OrderBctxDTO looks up field values by this name alone.
     */
    private String name;
    private int fieldOrder;
  }
}
